/*
 * Turns the act_main_screen layout into an object holding its root ConstraintLayout and two
 * required children, a MenuLayout and a FrameLayout. Both inflate overloads end in bind. bind
 * looks up each child by ID and calls the private constructor only after every lookup succeeds. As
 * a result, every field of a returned instance is non-null and stays fixed for the object's life.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.widget.MenuLayout;
import com.weltetra.gaizimao.R;


public final class ActMainScreenBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is the view a caller attaches or sets as
   * content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MenuLayout bottomMenuLayout;

  @NonNull
  public final FrameLayout containerLayout;

  /**
   * Private, so the only way to get an instance is through bind and its lookups.
   */
  private ActMainScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull MenuLayout bottomMenuLayout, @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.bottomMenuLayout = bottomMenuLayout;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets LayoutInflater build layout params from
    // the parent. The returned view is then the inflated root, not the parent.
    View root = inflater.inflate(R.layout.act_main_screen, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMainScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomMenuLayout;
      MenuLayout bottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      return new ActMainScreenBinding((ConstraintLayout) rootView, bottomMenuLayout,
          containerLayout);
    }
    // id still holds the first ID that was not found. For example, if the MenuLayout is found but
    // the FrameLayout is not, the message names containerLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
