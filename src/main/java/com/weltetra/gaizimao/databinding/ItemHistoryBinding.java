/*
 * Holds typed references to the root and six child views of the item_history layout. inflate
 * builds the layout and hands it to bind, which looks each child up by id in a fixed order and
 * throws on the first one missing, so a returned binding always has every view.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeCheckBox;
import com.weltetra.gaizimao.R;
import com.makeramen.roundedimageview.RoundedImageView;


/**
 * Binds one history row of item_history: the preview, the running and failed states and the
 * selection box used in edit mode.
 */
public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView errorIv;

  @NonNull
  public final TextView failedTv;

  @NonNull
  public final TextView generatingTv;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final RoundedImageView previewImage;

  /**
   * A ShapeCheckBox, so any shape_ attributes set on it in the layout build its background.
   */
  @NonNull
  public final ShapeCheckBox selectCheckBox;

  /**
   * Private, so an instance exists only once bind has found every view.
   */
  private ItemHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView errorIv,
      @NonNull TextView failedTv, @NonNull TextView generatingTv,
      @NonNull ProgressBar loadingProgress, @NonNull RoundedImageView previewImage,
      @NonNull ShapeCheckBox selectCheckBox) {
    this.rootView = rootView;
    this.errorIv = errorIv;
    this.failedTv = failedTv;
    this.generatingTv = generatingTv;
    this.loadingProgress = loadingProgress;
    this.previewImage = previewImage;
    this.selectCheckBox = selectCheckBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built from the root's layout_ attributes, so the caller
    // must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is a separate addView,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id names the first missing view; this
    // order decides which one is reported when several are absent.
    missingId: {
      id = R.id.errorIv;
      ImageView errorIv = ViewBindings.findChildViewById(rootView, id);
      if (errorIv == null) {
        break missingId;
      }

      id = R.id.failedTv;
      TextView failedTv = ViewBindings.findChildViewById(rootView, id);
      if (failedTv == null) {
        break missingId;
      }

      id = R.id.generatingTv;
      TextView generatingTv = ViewBindings.findChildViewById(rootView, id);
      if (generatingTv == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.previewImage;
      RoundedImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.selectCheckBox;
      ShapeCheckBox selectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectCheckBox == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemHistoryBinding((ConstraintLayout) rootView, errorIv, failedTv, generatingTv,
          loadingProgress, previewImage, selectCheckBox);
    }
    // getResourceName gives a package:type/entry name, so the message names the view rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
