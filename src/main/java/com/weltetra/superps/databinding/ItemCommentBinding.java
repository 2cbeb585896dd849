/*
 * Binds the item_comment layout, a ShapeConstraintLayout root holding an avatar image and two text
 * views, into one object with typed fields. inflate builds the tree, and bind checks avatar, name
 * and text in that order. It builds the binding only when all three exist, and otherwise sends the
 * first missing ID's name to tm0.a.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.superps.R;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.tm0;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView text;

  private ItemCommentBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull RoundedImageView avatar, @NonNull TextView name, @NonNull TextView text) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.text = text;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only for layout params and attaching by hand keeps the returned view the
    // layout root. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      RoundedImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShapeConstraintLayout; getRoot returns that type
      // so callers need no cast.
      return new ItemCommentBinding((ShapeConstraintLayout) rootView, avatar, name, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    tm0.a("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
