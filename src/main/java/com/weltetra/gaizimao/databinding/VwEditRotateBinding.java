/*
 * Binds the five required views of the vw_edit_rotate layout, four images and a title, to typed
 * fields under a ShapeConstraintLayout root. The inflate overloads inflate the layout, attach it
 * if asked, and delegate to bind. bind resolves each id in turn and either builds the binding or
 * throws for the first id it cannot find.
 */
package com.weltetra.gaizimao.databinding;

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
import com.weltetra.gaizimao.R;


/**
 * Each field is assigned once in the private constructor and never changes afterwards.
 */
public final class VwEditRotateBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView confirmIv;

  @NonNull
  public final ImageView dismissIv;

  @NonNull
  public final ImageView rotateLeftIv;

  @NonNull
  public final ImageView rotateRightIv;

  @NonNull
  public final TextView titleTv;

  private VwEditRotateBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView confirmIv, @NonNull ImageView dismissIv, @NonNull ImageView rotateLeftIv,
      @NonNull ImageView rotateRightIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.confirmIv = confirmIv;
    this.dismissIv = dismissIv;
    this.rotateLeftIv = rotateLeftIv;
    this.rotateRightIv = rotateRightIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VwEditRotateBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params; adding it to the screen is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VwEditRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent argument only decides which layout
    // params the root receives.
    View root = inflater.inflate(R.layout.vw_edit_rotate, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VwEditRotateBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that was missing.
    // Example: with rotateLeftIv absent, confirmIv and dismissIv are found, id is
    // R.id.rotateLeftIv, and rotateRightIv and titleTv are not looked up.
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

      id = R.id.rotateLeftIv;
      ImageView rotateLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (rotateLeftIv == null) {
        break missingId;
      }

      id = R.id.rotateRightIv;
      ImageView rotateRightIv = ViewBindings.findChildViewById(rootView, id);
      if (rotateRightIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // A root that is not a ShapeConstraintLayout causes a ClassCastException on this cast.
      return new VwEditRotateBinding((ShapeConstraintLayout) rootView, confirmIv, dismissIv,
          rotateLeftIv, rotateRightIv, titleTv);
    }
    // Reached only on a failed lookup. The resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
