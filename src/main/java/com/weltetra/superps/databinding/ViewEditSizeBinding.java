/*
 * Binds the view_edit_size layout: inflate builds the tree and passes its root to bind, which
 * looks up the dismiss image, a RecyclerView, the submit image and the title text in that order.
 * When all four are present they are kept with the ShapeConstraintLayout root in final fields; the
 * first absent one is named in a message passed to tm0.a.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.superps.R;

import unnamed.tm0;

public final class ViewEditSizeBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView submit;

  @NonNull
  public final TextView title;

  private ViewEditSizeBinding(@NonNull ShapeConstraintLayout rootView, @NonNull ImageView dismiss,
      @NonNull RecyclerView recyclerView, @NonNull ImageView submit, @NonNull TextView title) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.recyclerView = recyclerView;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call yields the layout root, not parent, so bind receives the
    // view it casts; attaching on request requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_edit_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditSizeBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      // The layout id recycler_view maps to the field recyclerView, so a rename in the layout has
      // to be matched here.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      return new ViewEditSizeBinding((ShapeConstraintLayout) rootView, dismiss, recyclerView,
          submit, title);
    }
    // With dismiss present and recycler_view absent, id still equals R.id.recycler_view when the
    // block is left, and submit and title are never searched.
    tm0.a("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
