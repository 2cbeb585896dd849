/*
 * Inflates frag_edit_code and binds its ConstraintLayout root plus four required children: a
 * WActionBar, an ImageView and two SuperTextViews. The one-argument inflate passes a null parent
 * on to the three-argument form, which inflates, optionally attaches, then passes the root to
 * bind. bind fails with a NullPointerException naming the first child ID it cannot find. It never
 * returns a partly filled instance. The fields are public and final, read directly by callers.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;


public final class FragEditCodeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the inflated root to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ImageView image;

  /**
   * submit and upload share a type, so only their IDs tell them apart during lookup.
   */
  @NonNull
  public final SuperTextView submit;

  @NonNull
  public final SuperTextView upload;

  /**
   * Private; bind is the single path that creates instances, after every lookup succeeds.
   */
  private FragEditCodeBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ImageView image, @NonNull SuperTextView submit, @NonNull SuperTextView upload) {
    this.rootView = rootView;
    this.action = action;
    this.image = image;
    this.submit = submit;
    this.upload = upload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragEditCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragEditCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached regardless of attachToParent, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.frag_edit_code, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragEditCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so a break always leaves the failing ID in
      // id.
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.submit;
      SuperTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.upload;
      SuperTextView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      // submit and upload are the same type, so swapping them here would compile yet bind each
      // field to the other view.
      return new FragEditCodeBinding((ConstraintLayout) rootView, action, image, submit, upload);
    }
    // Resolves the failing numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
