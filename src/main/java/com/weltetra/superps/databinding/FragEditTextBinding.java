/*
 * Gives typed fields for the frag_edit_text layout: its ConstraintLayout root and nine required
 * children, including an EditTextInputView and a ConstraintLayout Group. inflate builds the tree
 * and delegates to bind. bind either returns a fully populated binding or reports the first id it
 * could not find.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.superps.R;
import com.weltetra.superps.widgets.EditTextInputView;
import com.luck.picture.lib.photoview.PhotoView;

import unnamed.ErrorUtils;

public final class FragEditTextBinding implements ViewBinding {
  /**
   * Exposed through getRoot; the other fields are public final and read directly.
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
  public final PhotoView image;

  /**
   * A Group applies its visibility and elevation to the views it references, so toggling info can
   * show or hide several views at once.
   */
  @NonNull
  public final Group info;

  @NonNull
  public final EditTextInputView input;

  @NonNull
  public final ImageView original;

  @NonNull
  public final ShapeButton save;

  /**
   * Private; bind is the only caller and supplies views it has already found, so each field is set
   * exactly once.
   */
  private FragEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ImageView ai, @NonNull ShapeButton change, @NonNull ImageView contrast,
      @NonNull PhotoView image, @NonNull Group info, @NonNull EditTextInputView input,
      @NonNull ImageView original, @NonNull ShapeButton save) {
    this.rootView = rootView;
    this.action = action;
    this.ai = ai;
    this.change = change;
    this.contrast = contrast;
    this.image = image;
    this.info = info;
    this.input = input;
    this.original = original;
    this.save = save;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attaching off, so the returned root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout root instead of
    // parent, which bind needs as its starting point.
    View root = inflater.inflate(R.layout.frag_edit_text, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragEditTextBinding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.action;
      // A root that is not a ViewGroup has no children to search, so findChildViewById returns
      // null and the report names action.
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

      id = R.id.image;
      PhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info;
      Group info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.input;
      EditTextInputView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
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

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // though every child lookup succeeded.
      return new FragEditTextBinding((ConstraintLayout) rootView, action, ai, change, contrast,
          image, info, input, original, save);
    }
    // id still holds the value set just before the failing check, e.g. R.id.input when input is
    // the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorUtils.reportError("Missing required view with ID: ".concat(missingId));
    // This null is returned only when reportError returns normally.
    return null;
  }
}
