/*
 * Holds typed references to the five required views of the vw_edit_compress layout, whose root is
 * a ShapeConstraintLayout. Each inflate overload builds the layout and then calls bind. bind looks
 * up every child by id and creates the binding only when all five are present.
 */
package com.weltetra.gaizimao.databinding;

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
import com.weltetra.gaizimao.R;


/**
 * The fields are final and filled only by the private constructor, so each keeps the view found at
 * bind time for the binding's whole life.
 */
public final class VwEditCompressBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final AppCompatSeekBar compressSeekBar;

  @NonNull
  public final ImageView confirmIv;

  @NonNull
  public final ImageView dismissIv;

  @NonNull
  public final TextView sizeTv;

  @NonNull
  public final TextView titleTv;

  private VwEditCompressBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AppCompatSeekBar compressSeekBar, @NonNull ImageView confirmIv,
      @NonNull ImageView dismissIv, @NonNull TextView sizeTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.compressSeekBar = compressSeekBar;
    this.confirmIv = confirmIv;
    this.dismissIv = dismissIv;
    this.sizeTv = sizeTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VwEditCompressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VwEditCompressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent, if any, only supplies layout params; the attach is done separately below.
    View root = inflater.inflate(R.layout.vw_edit_compress, parent, false);
    // If attachToParent is true, parent must not be null for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VwEditCompressBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order written and stop at the first null, with id left on that view.
    // Example: a layout without sizeTv passes compressSeekBar, confirmIv and dismissIv, then
    // breaks with id equal to R.id.sizeTv, and titleTv is never looked up.
    missingId: {
      id = R.id.compressSeekBar;
      AppCompatSeekBar compressSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (compressSeekBar == null) {
        break missingId;
      }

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

      id = R.id.sizeTv;
      TextView sizeTv = ViewBindings.findChildViewById(rootView, id);
      if (sizeTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast needs a ShapeConstraintLayout root; a root of another type ends in
      // ClassCastException at this point.
      return new VwEditCompressBinding((ShapeConstraintLayout) rootView, compressSeekBar, confirmIv,
          dismissIv, sizeTv, titleTv);
    }
    // Only a failed lookup reaches here. It throws with the id's resource name rather than give a
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
