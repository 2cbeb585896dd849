/*
 * Binds the eight required views of the scr_result layout to final fields. inflate creates the
 * tree and calls bind, which checks for each id in turn. If all eight are found, bind builds the
 * binding from the ConstraintLayout root and those views. At the first missing id, it instead
 * throws with that id's name.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;
import com.luck.picture.lib.photoview.PhotoView;


public final class ScrResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiResultIv;

  @NonNull
  public final ImageView contrastIv;

  @NonNull
  public final ImageView errorIv;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ImageView originalIv;

  @NonNull
  public final PhotoView previewImage;

  @NonNull
  public final ShapeButton saveBtn;

  @NonNull
  public final WActionBar topActionBar;

  private ScrResultBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aiResultIv,
      @NonNull ImageView contrastIv, @NonNull ImageView errorIv,
      @NonNull ProgressBar loadingProgress, @NonNull ImageView originalIv,
      @NonNull PhotoView previewImage, @NonNull ShapeButton saveBtn,
      @NonNull WActionBar topActionBar) {
    this.rootView = rootView;
    this.aiResultIv = aiResultIv;
    this.contrastIv = contrastIv;
    this.errorIv = errorIv;
    this.loadingProgress = loadingProgress;
    this.originalIv = originalIv;
    this.previewImage = previewImage;
    this.saveBtn = saveBtn;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static ScrResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the layout's own root instead of the parent. The parent is
    // still used to resolve the root's layout params before the manual addView.
    View root = inflater.inflate(R.layout.scr_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, since it is cast once all lookups succeed.
   */
  @NonNull
  public static ScrResultBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it holds the id that produced no view.
    int id;
    // A null lookup breaks to the exception below without building a binding. For example, if
    // errorIv is missing, the two lookups before it pass and id remains R.id.errorIv. Later
    // lookups never run.
    missingId: {
      id = R.id.aiResultIv;
      // findChildViewById gives null when no view under rootView has the id. A view of the wrong
      // class fails the cast on assignment.
      ImageView aiResultIv = ViewBindings.findChildViewById(rootView, id);
      if (aiResultIv == null) {
        break missingId;
      }

      id = R.id.contrastIv;
      ImageView contrastIv = ViewBindings.findChildViewById(rootView, id);
      if (contrastIv == null) {
        break missingId;
      }

      id = R.id.errorIv;
      ImageView errorIv = ViewBindings.findChildViewById(rootView, id);
      if (errorIv == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.originalIv;
      ImageView originalIv = ViewBindings.findChildViewById(rootView, id);
      if (originalIv == null) {
        break missingId;
      }

      id = R.id.previewImage;
      PhotoView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      ShapeButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeeded, so every field is non-null.
      return new ScrResultBinding((ConstraintLayout) rootView, aiResultIv, contrastIv, errorIv,
          loadingProgress, originalIv, previewImage, saveBtn, topActionBar);
    }
    // Yields the full resource name, for example "com.weltetra.gaizimao:id/saveBtn", for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
