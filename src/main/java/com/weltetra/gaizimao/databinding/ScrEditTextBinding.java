/*
 * Binds the scr_edit_text layout to typed references for nine views, so callers can reach them
 * without their own lookups. Either inflate method builds the view tree and hands its root to
 * bind. bind finds each required view by id and only then calls the private constructor, so a
 * binding exists only when every view was found. The fields are final and set once, so a binding
 * stays tied to the one tree it was made from.
 */
package com.weltetra.gaizimao.databinding;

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
import com.weltetra.gaizimao.R;
import com.weltetra.gaizimao.widgets.EditTextInputWidget;
import com.luck.picture.lib.photoview.PhotoView;


public final class ScrEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiResultIv;

  @NonNull
  public final ShapeButton changeImageBtn;

  @NonNull
  public final ImageView contrastIv;

  /**
   * A ConstraintLayout Group sets visibility for the views it references, and it is looked up by
   * id like any other view here.
   */
  @NonNull
  public final Group infoGroup;

  @NonNull
  public final ImageView originalIv;

  /**
   * Declared as PhotoView, so the view with id previewImage must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PhotoView previewImage;

  @NonNull
  public final ShapeButton saveBtn;

  @NonNull
  public final EditTextInputWidget textInputView;

  @NonNull
  public final WActionBar topActionBar;

  /**
   * Private, so bind is the only way to build one, and every argument has already passed its null
   * check there.
   */
  private ScrEditTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aiResultIv,
      @NonNull ShapeButton changeImageBtn, @NonNull ImageView contrastIv,
      @NonNull Group infoGroup, @NonNull ImageView originalIv, @NonNull PhotoView previewImage,
      @NonNull ShapeButton saveBtn, @NonNull EditTextInputWidget textInputView,
      @NonNull WActionBar topActionBar) {
    this.rootView = rootView;
    this.aiResultIv = aiResultIv;
    this.changeImageBtn = changeImageBtn;
    this.contrastIv = contrastIv;
    this.infoGroup = infoGroup;
    this.originalIv = originalIv;
    this.previewImage = previewImage;
    this.saveBtn = saveBtn;
    this.textInputView = textInputView;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent goes to the inflater with attach set to false, so only its LayoutParams type is used
   * for the root. The view is then added by hand when attachToParent is true, which needs a
   * non-null parent because addView is called on it.
   */
  @NonNull
  public static ScrEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scr_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrEditTextBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump past the constructor call. id keeps the last
    // id tried, so after a break it names the first view not found, in the order checked below.
    missingId: {
      id = R.id.aiResultIv;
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

      id = R.id.infoGroup;
      Group infoGroup = ViewBindings.findChildViewById(rootView, id);
      if (infoGroup == null) {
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

      id = R.id.textInputView;
      EditTextInputWidget textInputView = ViewBindings.findChildViewById(rootView, id);
      if (textInputView == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout, and it runs only after
      // all nine lookups have passed.
      return new ScrEditTextBinding((ConstraintLayout) rootView, aiResultIv, changeImageBtn,
          contrastIv, infoGroup, originalIv, previewImage, saveBtn, textInputView, topActionBar);
    }
    // Only reached through a break, and the caller gets an exception and no binding.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in the form package:id/entry, for example ending
    // in id/saveBtn when saveBtn is the first view not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
