/*
 * Binds the image editing layout scr_edit to typed references for its ConstraintLayout root and
 * eleven named child views. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or pass an existing root straight to bind. bind looks up each
 * view ID in a fixed order and stops at the first one it cannot find, throwing with that ID's
 * resource name. Otherwise it builds the binding through the private constructor. Every field is
 * final and set once, so a binding stays tied to the single view tree it was built from.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeFrameLayout;
import com.weltetra.core.shape.layout.ShapeRecyclerView;
import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;
import com.weltetra.gaizimao.widgets.CropOverlayWidget;
import com.weltetra.gaizimao.widgets.SmearFrameEditorWidget;
import com.coorchice.library.SuperTextView;
import com.luck.picture.lib.photoview.PhotoView;


/**
 * 图片编辑页 {@code R.layout.scr_edit} 对应的 View Binding。
 */
public final class ScrEditBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is the child view whose ID matches the field name, typed as bind
   * declared it. None of them is null once construction has succeeded.
   */
  @NonNull
  public final ImageView aiResultIv;

  @NonNull
  public final ImageView contrastIv;

  @NonNull
  public final CropOverlayWidget cropOverlayView;

  @NonNull
  public final ShapeFrameLayout editorContainerLayout;

  @NonNull
  public final ShapeRecyclerView functionPanelRv;

  @NonNull
  public final ImageView originalIv;

  @NonNull
  public final PhotoView previewImage;

  @NonNull
  public final SuperTextView primaryActionBtn;

  @NonNull
  public final ShapeButton saveBtn;

  @NonNull
  public final SmearFrameEditorWidget smearEditorView;

  @NonNull
  public final WActionBar topActionBar;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private ScrEditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aiResultIv,
      @NonNull ImageView contrastIv, @NonNull CropOverlayWidget cropOverlayView,
      @NonNull ShapeFrameLayout editorContainerLayout, @NonNull ShapeRecyclerView functionPanelRv,
      @NonNull ImageView originalIv, @NonNull PhotoView previewImage,
      @NonNull SuperTextView primaryActionBtn, @NonNull ShapeButton saveBtn,
      @NonNull SmearFrameEditorWidget smearEditorView, @NonNull WActionBar topActionBar) {
    this.rootView = rootView;
    this.aiResultIv = aiResultIv;
    this.contrastIv = contrastIv;
    this.cropOverlayView = cropOverlayView;
    this.editorContainerLayout = editorContainerLayout;
    this.functionPanelRv = functionPanelRv;
    this.originalIv = originalIv;
    this.previewImage = previewImage;
    this.primaryActionBtn = primaryActionBtn;
    this.saveBtn = saveBtn;
    this.smearEditorView = smearEditorView;
    this.topActionBar = topActionBar;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind or produced by inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * to any view.
   */
  @NonNull
  public static ScrEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, even when attachToParent is true. The parent only
   * supplies layout params, and the root is added afterwards with addView, so attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static ScrEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.scr_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same lookup as a direct bind call, so a layout without one of the required views
    // fails here as well.
    return bind(root);
  }

  /**
   * Throws NullPointerException when a required view is absent. Throws ClassCastException when
   * rootView is not a ConstraintLayout or a found view is not of its variable's type.
   */
  @NonNull
  public static ScrEditBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it identifies the view that was
    // missing.
    int id;
    // Any break leaves this labeled block and skips the return, falling through to the exception
    // below.
    missingId: {
      // findChildViewById searches rootView's children for the ID, and its generic result is cast
      // to the declared variable type at this assignment.
      id = R.id.aiResultIv;
      ImageView aiResultIv = ViewBindings.findChildViewById(rootView, id);
      if (aiResultIv == null) {
        break missingId;
      }

      id = R.id.contrastIv;
      ImageView contrastIv = ViewBindings.findChildViewById(rootView, id);
      if (contrastIv == null) {
        break missingId;
      }

      id = R.id.cropOverlayView;
      CropOverlayWidget cropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlayView == null) {
        break missingId;
      }

      id = R.id.editorContainerLayout;
      ShapeFrameLayout editorContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (editorContainerLayout == null) {
        break missingId;
      }

      id = R.id.functionPanelRv;
      ShapeRecyclerView functionPanelRv = ViewBindings.findChildViewById(rootView, id);
      if (functionPanelRv == null) {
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

      id = R.id.primaryActionBtn;
      // primaryActionBtn must be a SuperTextView in the layout, while saveBtn below must be a
      // ShapeButton.
      SuperTextView primaryActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionBtn == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      ShapeButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.smearEditorView;
      SmearFrameEditorWidget smearEditorView = ViewBindings.findChildViewById(rootView, id);
      if (smearEditorView == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      // This cast succeeds only when the layout's root element is a ConstraintLayout.
      return new ScrEditBinding((ConstraintLayout) rootView, aiResultIv, contrastIv, cropOverlayView,
          editorContainerLayout, functionPanelRv, originalIv, previewImage, primaryActionBtn, saveBtn,
          smearEditorView, topActionBar);
    }
    // getResourceName returns the full form, e.g. "com.weltetra.gaizimao:id/saveBtn". That is the
    // text appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported. For example, if cropOverlayView is
    // absent, id still holds R.id.cropOverlayView, and the views from editorContainerLayout onward
    // are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
