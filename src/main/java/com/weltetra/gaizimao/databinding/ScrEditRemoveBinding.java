/*
 * Binds the eraser editing layout scr_edit_remove to its ConstraintLayout root and eight named
 * child views: the result, contrast, original and preview images, the change-image and save
 * buttons, the smear editor and the action bar. Both inflate overloads finish by calling bind,
 * which resolves the IDs in a fixed order. bind throws on the first missing ID and otherwise
 * builds the binding through the private constructor. Every field is final and set once.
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

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;
import com.weltetra.gaizimao.widgets.SmearFrameEditorWidget;
import com.luck.picture.lib.photoview.PhotoView;


/**
 * 擦除笔编辑页 {@code R.layout.scr_edit_remove} 对应的 View Binding。
 */
public final class ScrEditRemoveBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is the child view with the same-named ID and is non-null in a
   * constructed binding.
   */
  @NonNull
  public final ImageView aiResultIv;

  @NonNull
  public final ShapeButton changeImageBtn;

  @NonNull
  public final ImageView contrastIv;

  @NonNull
  public final ImageView originalIv;

  @NonNull
  public final PhotoView previewImage;

  @NonNull
  public final ShapeButton saveBtn;

  @NonNull
  public final SmearFrameEditorWidget smearEditorView;

  @NonNull
  public final WActionBar topActionBar;

  /**
   * Private, so bind is the only path to an instance, and only after all eight lookups succeed.
   */
  private ScrEditRemoveBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aiResultIv,
      @NonNull ShapeButton changeImageBtn, @NonNull ImageView contrastIv,
      @NonNull ImageView originalIv, @NonNull PhotoView previewImage,
      @NonNull ShapeButton saveBtn, @NonNull SmearFrameEditorWidget smearEditorView,
      @NonNull WActionBar topActionBar) {
    this.rootView = rootView;
    this.aiResultIv = aiResultIv;
    this.changeImageBtn = changeImageBtn;
    this.contrastIv = contrastIv;
    this.originalIv = originalIv;
    this.previewImage = previewImage;
    this.saveBtn = saveBtn;
    this.smearEditorView = smearEditorView;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root comes back detached and without parent layout
   * params.
   */
  @NonNull
  public static ScrEditRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. If attachToParent is true, the root is added with addView
   * afterwards, and that needs a non-null parent.
   */
  @NonNull
  public static ScrEditRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scr_edit_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing view, or ClassCastException if the root or a
   * found view has an unexpected class.
   */
  @NonNull
  public static ScrEditRemoveBinding bind(@NonNull View rootView) {
    // Records the ID under lookup so that, after a break, it names the view that was not found.
    int id;
    // Any break leaves this block and skips the return, reaching the exception code below it.
    missingId: {
      id = R.id.aiResultIv;
      // findChildViewById searches rootView's children, and the generic result is cast to the
      // variable's type here.
      ImageView aiResultIv = ViewBindings.findChildViewById(rootView, id);
      if (aiResultIv == null) {
        break missingId;
      }

      id = R.id.changeImageBtn;
      ShapeButton changeImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeImageBtn == null) {
        break missingId;
      }

      id = R.id.contrastIv;
      ImageView contrastIv = ViewBindings.findChildViewById(rootView, id);
      if (contrastIv == null) {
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

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ScrEditRemoveBinding((ConstraintLayout) rootView, aiResultIv, changeImageBtn,
          contrastIv, originalIv, previewImage, saveBtn, smearEditorView, topActionBar);
    }
    // Expands the ID to a name such as "com.weltetra.gaizimao:id/changeImageBtn".
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if changeImageBtn is missing, lookup stops after aiResultIv, and the message
    // names changeImageBtn alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
