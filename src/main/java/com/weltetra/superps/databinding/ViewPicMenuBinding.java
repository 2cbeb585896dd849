/*
 * Binds the view_pic_menu layout, whose root is a ShapeLinearLayout, to its image and text
 * children: inflate builds the tree and passes it to bind, which looks up both and wraps them with
 * the root. If either child is absent, bind instead passes a message naming it to tm0.a.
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

import com.weltetra.core.shape.layout.ShapeLinearLayout;
import com.weltetra.superps.R;

import unnamed.tm0;

public final class ViewPicMenuBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  private ViewPicMenuBinding(@NonNull ShapeLinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPicMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPicMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, not parent; the manual
    // attach that follows only on request needs a non-null parent.
    View root = inflater.inflate(R.layout.view_pic_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPicMenuBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ViewPicMenuBinding((ShapeLinearLayout) rootView, image, text);
    }
    // If image is found but text is not, id holds R.id.text here, so the message names text.
    tm0.a("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
