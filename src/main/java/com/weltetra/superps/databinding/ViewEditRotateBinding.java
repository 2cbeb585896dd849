/*
 * Binds the view_edit_rotate layout: inflate builds the tree and hands its root to bind, which
 * finds the dismiss, left, right and submit images and the title text, then keeps them with the
 * ShapeConstraintLayout root in final fields. If any child is not found, binding ends early and a
 * message naming that child is passed to tm0.a.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.superps.R;

import unnamed.tm0;

public final class ViewEditRotateBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final ImageView left;

  @NonNull
  public final ImageView right;

  @NonNull
  public final ImageView submit;

  @NonNull
  public final TextView title;

  private ViewEditRotateBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView dismiss, @NonNull ImageView left, @NonNull ImageView right,
      @NonNull ImageView submit, @NonNull TextView title) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.left = left;
    this.right = right;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditRotateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root itself is returned because attachToRoot is false; parent only lends layout
    // params unless attachToParent asks for addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_edit_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditRotateBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Only absence is caught through the labeled break; a child with the right id but a different
    // type fails instead at the implicit cast of the generic result, with a ClassCastException.
    missingId: {
      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.left;
      ImageView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.submit;
      ImageView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewEditRotateBinding((ShapeConstraintLayout) rootView, dismiss, left, right,
          submit, title);
    }
    // If only title is missing, the four earlier lookups succeed and id ends at R.id.title, whose
    // resource name goes into the message.
    tm0.a("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
