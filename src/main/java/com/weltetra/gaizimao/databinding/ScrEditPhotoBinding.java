/*
 * Binds the photo editing layout scr_edit_photo to its ConstraintLayout root and seven named child
 * views: crop overlay, editor container, original image, preview, save control, smear editor and
 * action bar. Both inflate overloads end in bind, which finds each view in a fixed order, throws
 * on the first one missing, and otherwise builds the binding through the private constructor. Here
 * saveBtn is typed as SuperTextView, so the layout's saveBtn must be of that class or the
 * assignment in bind fails with ClassCastException.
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
import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;
import com.weltetra.gaizimao.widgets.CropOverlayWidget;
import com.weltetra.gaizimao.widgets.SmearFrameEditorWidget;
import com.coorchice.library.SuperTextView;
import com.luck.picture.lib.photoview.PhotoView;


/**
 * 图片编辑页 {@code R.layout.scr_edit_photo} 对应的 View Binding。
 */
public final class ScrEditPhotoBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is the child view with the matching ID and is non-null once the
   * binding exists.
   */
  @NonNull
  public final CropOverlayWidget cropOverlayView;

  @NonNull
  public final ShapeFrameLayout editorContainerLayout;

  @NonNull
  public final ImageView originalIv;

  @NonNull
  public final PhotoView previewImage;

  @NonNull
  public final SuperTextView saveBtn;

  @NonNull
  public final SmearFrameEditorWidget smearEditorView;

  @NonNull
  public final WActionBar topActionBar;

  /**
   * Private, so the only way to get an instance is through bind after all seven lookups succeed.
   */
  private ScrEditPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CropOverlayWidget cropOverlayView,
      @NonNull ShapeFrameLayout editorContainerLayout, @NonNull ImageView originalIv,
      @NonNull PhotoView previewImage, @NonNull SuperTextView saveBtn,
      @NonNull SmearFrameEditorWidget smearEditorView, @NonNull WActionBar topActionBar) {
    this.rootView = rootView;
    this.cropOverlayView = cropOverlayView;
    this.editorContainerLayout = editorContainerLayout;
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
   * Passes a null parent and no attach, so the root is returned without parent layout params.
   */
  @NonNull
  public static ScrEditPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, and addView is called on parent only when attachToParent is true,
   * so that case requires a non-null parent.
   */
  @NonNull
  public static ScrEditPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scr_edit_photo, parent, false);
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
  public static ScrEditPhotoBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup so that the code after the block can name whichever view was
    // missing.
    int id;
    // A break jumps past the return to the exception. Finishing every lookup returns from inside
    // the block.
    missingId: {
      id = R.id.cropOverlayView;
      // findChildViewById searches the children of rootView, and its result is cast to the
      // variable's declared type.
      CropOverlayWidget cropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (cropOverlayView == null) {
        break missingId;
      }

      id = R.id.editorContainerLayout;
      ShapeFrameLayout editorContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (editorContainerLayout == null) {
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
      // Typed as SuperTextView in this binding, so the view with this ID must be of that class.
      SuperTextView saveBtn = ViewBindings.findChildViewById(rootView, id);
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
      return new ScrEditPhotoBinding((ConstraintLayout) rootView, cropOverlayView,
          editorContainerLayout, originalIv, previewImage, saveBtn, smearEditorView, topActionBar);
    }
    // Produces the full name, e.g. "com.weltetra.gaizimao:id/smearEditorView", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without smearEditorView passes the first five lookups and then fails
    // here, and topActionBar is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
