/*
 * Binds the view_edit_compress layout: inflate builds the tree and passes its root to bind, which
 * finds five required children in a fixed order and stores them with the ShapeConstraintLayout
 * root in final fields. Lookups stop at the first child not found, and bind then passes a message
 * naming that id to tm0.a instead of constructing the binding.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.superps.R;

import unnamed.tm0;

public final class ViewEditCompressBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView size;

  @NonNull
  public final ImageView submit;

  @NonNull
  public final TextView title;

  private ViewEditCompressBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView dismiss, @NonNull AppCompatSeekBar seekBar, @NonNull TextView size,
      @NonNull ImageView submit, @NonNull TextView title) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.seekBar = seekBar;
    this.size = size;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditCompressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditCompressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent, while parent
    // still supplies layout params; the manual attach afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.view_edit_compress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditCompressBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // Each break skips the constructor call and lands after the block with id still set to the
    // lookup that failed; for example, if dismiss is found but seekBar is absent, id stays at
    // R.id.seekBar and the message names that resource.
    missingId: {
      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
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

      // The root cast requires the layout's top view to be a ShapeConstraintLayout; any other type
      // throws ClassCastException.
      return new ViewEditCompressBinding((ShapeConstraintLayout) rootView, dismiss, seekBar, size,
          submit, title);
    }
    tm0.a("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
