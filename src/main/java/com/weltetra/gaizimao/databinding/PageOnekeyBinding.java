/*
 * Binds the page_onekey layout to typed fields: inflate builds the view tree and hands its root to
 * bind, which looks up the one required WActionBar child and wraps it together with the root. If
 * that child is absent, binding stops with a NullPointerException naming its id, so a layout that
 * drops or renames the action view fails at bind time rather than at first use.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;


public final class PageOnekeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  private PageOnekeyBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action) {
    this.rootView = rootView;
    this.action = action;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageOnekeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageOnekeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root rather than parent, while parent
    // still supplies layout params; attaching happens only on request and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.page_onekey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageOnekeyBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      return new PageOnekeyBinding((ConstraintLayout) rootView, action);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
