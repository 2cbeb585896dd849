/*
 * Binds the views of the frag_edit layout to typed public fields so callers reach them without
 * repeated id lookups. Both inflate overloads build the layout and pass its root to bind. bind
 * finds eleven required children by id and stores them, with the root, in one object whose fields
 * are final. Whether callers inflate fresh views or bind a tree they already hold, the work
 * happens in bind, so its lookup order decides which missing id is reported.
 */
package com.weltetra.superps.databinding;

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
import com.weltetra.superps.R;
import com.weltetra.superps.widgets.CropOverlayView;
import com.weltetra.superps.widgets.SmearFrameEditorView;
import com.coorchice.library.SuperTextView;
import com.luck.picture.lib.photoview.PhotoView;

import unnamed.ErrorUtils;

public final class FragEditBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ImageView ai;

  @NonNull
  public final SuperTextView btn1;

  @NonNull
  public final ShapeFrameLayout container;

  @NonNull
  public final ImageView contrast;

  @NonNull
  public final SmearFrameEditorView editor;

  @NonNull
  public final PhotoView image;

  @NonNull
  public final ImageView original;

  @NonNull
  public final ShapeRecyclerView panel;

  @NonNull
  public final ShapeButton save;

  @NonNull
  public final CropOverlayView selection;

  /**
   * Private, so instances come only from bind, after every view has been found; each field is
   * assigned once here.
   */
  private FragEditBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ImageView ai, @NonNull SuperTextView btn1, @NonNull ShapeFrameLayout container,
      @NonNull ImageView contrast, @NonNull SmearFrameEditorView editor, @NonNull PhotoView image,
      @NonNull ImageView original, @NonNull ShapeRecyclerView panel, @NonNull ShapeButton save,
      @NonNull CropOverlayView selection) {
    this.rootView = rootView;
    this.action = action;
    this.ai = ai;
    this.btn1 = btn1;
    this.container = container;
    this.contrast = contrast;
    this.editor = editor;
    this.image = image;
    this.original = original;
    this.panel = panel;
    this.save = save;
    this.selection = selection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no parent layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent false, the inflater returns the layout's own root rather than parent; a
    // non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.frag_edit, parent, false);
    // Attaching here keeps root, not parent, as the view passed to bind; parent must be non-null
    // when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragEditBinding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.action;
      // findChildViewById searches the children of rootView and their descendants but not rootView
      // itself, and returns null for a root that is not a ViewGroup, so such a root fails at this
      // first check.
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.ai;
      ImageView ai = ViewBindings.findChildViewById(rootView, id);
      if (ai == null) {
        break missingId;
      }

      id = R.id.btn1;
      SuperTextView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.container;
      ShapeFrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contrast;
      ImageView contrast = ViewBindings.findChildViewById(rootView, id);
      if (contrast == null) {
        break missingId;
      }

      id = R.id.editor;
      SmearFrameEditorView editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.image;
      PhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.original;
      ImageView original = ViewBindings.findChildViewById(rootView, id);
      if (original == null) {
        break missingId;
      }

      id = R.id.panel;
      ShapeRecyclerView panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.save;
      ShapeButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.selection;
      CropOverlayView selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragEditBinding((ConstraintLayout) rootView, action, ai, btn1, container, contrast,
          editor, image, original, panel, save, selection);
    }
    // After a break, id holds the first missing view's id; getResourceName gives it in
    // package:type/entry form, for example com.weltetra.superps:id/panel when only panel is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorUtils.reportError("Missing required view with ID: ".concat(missingId));
    // Control gets here only if reportError returns, and the caller then receives null rather than
    // a binding.
    return null;
  }
}
