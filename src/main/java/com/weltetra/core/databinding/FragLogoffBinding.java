/*
 * Gives typed access to the action bar, notice text and submit button of frag_logoff. inflate
 * creates the views and passes the root to bind. bind finds the three children by id and fails at
 * the first one missing; otherwise it returns a binding holding them. bind also works on a view
 * already inflated from this layout.
 */
package com.weltetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.R;
import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.WActionBar;


/**
 * Binds frag_logoff: the account-closing notice and its submit button.
 */
public final class FragLogoffBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast means the layout root has to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ShapeButton submit;

  @NonNull
  public final TextView text;

  /**
   * The arguments come in field declaration order, action, submit, text; bind finds text before
   * submit.
   */
  private FragLogoffBinding(@NonNull LinearLayout rootView, @NonNull WActionBar action,
      @NonNull ShapeButton submit, @NonNull TextView text) {
    this.rootView = rootView;
    this.action = action;
    this.submit = submit;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragLogoffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragLogoffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent only for layout params; attaching happens below only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_logoff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragLogoffBinding bind(@NonNull View rootView) {
    int id;
    // The order is action, text, submit. id is set before each lookup, so a layout lacking text
    // reports text and submit is never searched.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.submit;
      ShapeButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new FragLogoffBinding((LinearLayout) rootView, action, submit, text);
    }
    // Only a break gets here, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
