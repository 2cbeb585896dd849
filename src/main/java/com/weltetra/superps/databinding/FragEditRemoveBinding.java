/*
 * Holds typed references to the eight required child views of the frag_edit_remove layout plus its
 * ConstraintLayout root. Views come from inflating the layout or from binding an existing tree.
 * Both routes go through bind, which accepts the tree only when all eight ids resolve and
 * otherwise reports the first absent one.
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

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.superps.R;
import com.weltetra.superps.widgets.SmearFrameEditorView;
import com.luck.picture.lib.photoview.PhotoView;

import unnamed.ErrorUtils;

public final class FragEditRemoveBinding implements ViewBinding {
  /**
   * getRoot returns this unchanged; it is the same view bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ImageView ai;

  @NonNull
  public final ShapeButton change;

  @NonNull
  public final ImageView contrast;

  @NonNull
  public final SmearFrameEditorView editor;

  @NonNull
  public final PhotoView image;

  @NonNull
  public final ImageView original;

  @NonNull
  public final ShapeButton save;

  /**
   * Fields are set once here and are final, so a binding keeps referring to the view tree it was
   * built from.
   */
  private FragEditRemoveBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ImageView ai, @NonNull ShapeButton change, @NonNull ImageView contrast,
      @NonNull SmearFrameEditorView editor, @NonNull PhotoView image, @NonNull ImageView original,
      @NonNull ShapeButton save) {
    this.rootView = rootView;
    this.action = action;
    this.ai = ai;
    this.change = change;
    this.contrast = contrast;
    this.editor = editor;
    this.image = image;
    this.original = original;
    this.save = save;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragEditRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params; callers add it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragEditRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the root take parent-specific layout params
    // while the inflater still returns the root itself.
    View root = inflater.inflate(R.layout.frag_edit_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragEditRemoveBinding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first one missing.
    int id;
    // Checks run in the order of the fields; only the first failure is reported, so a layout
    // missing both change and save names change.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.ai;
      ImageView ai = ViewBindings.findChildViewById(rootView, id);
      if (ai == null) {
        break missingId;
      }

      id = R.id.change;
      ShapeButton change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      id = R.id.contrast;
      ImageView contrast = ViewBindings.findChildViewById(rootView, id);
      if (contrast == null) {
        break missingId;
      }

      id = R.id.editor;
      // The result of findChildViewById is cast to SmearFrameEditorView on assignment, so a view
      // with this id of another type throws ClassCastException instead of reaching the null check.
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

      id = R.id.save;
      ShapeButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      return new FragEditRemoveBinding((ConstraintLayout) rootView, action, ai, change, contrast,
          editor, image, original, save);
    }
    // Converts the numeric id held at the break into its resource name, e.g.
    // com.weltetra.superps:id/editor when editor was the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorUtils.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
