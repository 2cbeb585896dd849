/*
 * Inflates frag_edit_id and binds its ConstraintLayout root plus four required children: a
 * WActionBar, an ImageView and two SuperTextViews. Both inflate overloads finish in bind. bind
 * looks up the children in a fixed order and calls the private constructor only when none is
 * missing. A missing child raises a NullPointerException with that child's resource name.
 * Instances are read-only holders whose fields never change after construction.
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


public final class FragEditIdBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, typed as ConstraintLayout to match the cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ImageView image;

  @NonNull
  public final SuperTextView submit;

  @NonNull
  public final SuperTextView upload;

  /**
   * Only bind calls this, so its arguments have already been checked for null.
   */
  private FragEditIdBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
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
  public static FragEditIdBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the caller must add the root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragEditIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params at this step. Adding to it happens
    // separately below.
    View root = inflater.inflate(R.layout.frag_edit_id, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragEditIdBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still naming the view that was not found.
    missingId: {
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
      // Checked last, so it is reported only when action, image and submit were all found.
      SuperTextView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      return new FragEditIdBinding((ConstraintLayout) rootView, action, image, submit, upload);
    }
    // Reached only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
