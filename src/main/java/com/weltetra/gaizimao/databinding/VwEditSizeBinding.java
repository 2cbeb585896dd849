/*
 * Provides typed fields for the four views of the vw_edit_size layout under a
 * ShapeConstraintLayout root: two images, a RecyclerView and a title. Each inflate overload
 * inflates the layout and hands the root to bind. bind returns a binding only if every child is
 * found.
 */
package com.weltetra.gaizimao.databinding;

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
import com.weltetra.gaizimao.R;


/**
 * The fields are final, non-null and set only through the private constructor.
 */
public final class VwEditSizeBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView confirmIv;

  @NonNull
  public final ImageView dismissIv;

  @NonNull
  public final RecyclerView sizeRv;

  @NonNull
  public final TextView titleTv;

  private VwEditSizeBinding(@NonNull ShapeConstraintLayout rootView, @NonNull ImageView confirmIv,
      @NonNull ImageView dismissIv, @NonNull RecyclerView sizeRv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.confirmIv = confirmIv;
    this.dismissIv = dismissIv;
    this.sizeRv = sizeRv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VwEditSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root has no parent layout params until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VwEditSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; attaching happens in the next step.
    View root = inflater.inflate(R.layout.vw_edit_size, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VwEditSizeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null and keep its id. Example: a layout lacking sizeRv passes
    // confirmIv and dismissIv, breaks with id equal to R.id.sizeRv, and titleTv is never checked.
    missingId: {
      id = R.id.confirmIv;
      ImageView confirmIv = ViewBindings.findChildViewById(rootView, id);
      if (confirmIv == null) {
        break missingId;
      }

      id = R.id.dismissIv;
      ImageView dismissIv = ViewBindings.findChildViewById(rootView, id);
      if (dismissIv == null) {
        break missingId;
      }

      id = R.id.sizeRv;
      RecyclerView sizeRv = ViewBindings.findChildViewById(rootView, id);
      if (sizeRv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ShapeConstraintLayout.
      return new VwEditSizeBinding((ShapeConstraintLayout) rootView, confirmIv, dismissIv, sizeRv,
          titleTv);
    }
    // Only a missing view leads here. Its resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
