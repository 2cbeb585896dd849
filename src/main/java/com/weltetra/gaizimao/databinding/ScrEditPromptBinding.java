/*
 * Binds the prompt editing layout scr_edit_prompt to its ConstraintLayout root and nine named
 * child views, among them a ConstraintLayout Group and a prompt input widget. Callers inflate
 * through one of the inflate overloads or hand an existing root to bind. bind resolves the IDs in
 * a fixed order and throws on the first that is absent, otherwise creating the binding through the
 * private constructor. The fields are final and all point into one view tree.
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
import com.weltetra.gaizimao.widgets.EditPromptInputWidget;
import com.luck.picture.lib.photoview.PhotoView;


/**
 * 提示编辑页 {@code R.layout.scr_edit_prompt} 对应的 View Binding。
 */
public final class ScrEditPromptBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is the child view whose ID matches the field name, and it is non-null
   * in any constructed binding.
   */
  @NonNull
  public final ImageView aiResultIv;

  @NonNull
  public final ShapeButton changeImageBtn;

  @NonNull
  public final ImageView contrastIv;

  /**
   * A Group is itself a view in the tree. Changing its visibility applies to the views it
   * references in the ConstraintLayout.
   */
  @NonNull
  public final Group infoGroup;

  @NonNull
  public final ImageView originalIv;

  @NonNull
  public final PhotoView previewImage;

  @NonNull
  public final EditPromptInputWidget promptInputView;

  @NonNull
  public final ShapeButton saveBtn;

  @NonNull
  public final WActionBar topActionBar;

  /**
   * Private, so instances exist only after bind has found all nine views.
   */
  private ScrEditPromptBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aiResultIv,
      @NonNull ShapeButton changeImageBtn, @NonNull ImageView contrastIv, @NonNull Group infoGroup,
      @NonNull ImageView originalIv, @NonNull PhotoView previewImage,
      @NonNull EditPromptInputWidget promptInputView, @NonNull ShapeButton saveBtn,
      @NonNull WActionBar topActionBar) {
    this.rootView = rootView;
    this.aiResultIv = aiResultIv;
    this.changeImageBtn = changeImageBtn;
    this.contrastIv = contrastIv;
    this.infoGroup = infoGroup;
    this.originalIv = originalIv;
    this.previewImage = previewImage;
    this.promptInputView = promptInputView;
    this.saveBtn = saveBtn;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, so the root has no parent layout params.
   */
  @NonNull
  public static ScrEditPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach. When attachToParent is true, the root is added with
   * parent.addView, which requires parent to be non-null.
   */
  @NonNull
  public static ScrEditPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scr_edit_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when any required view is missing, and ClassCastException when the
   * root or a found view has the wrong class.
   */
  @NonNull
  public static ScrEditPromptBinding bind(@NonNull View rootView) {
    // Keeps the ID under lookup so the message can name the view that was not found.
    int id;
    // Leaving this labeled block through a break skips the return and reaches the exception.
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
      // Found the same way as the other views, so the Group needs an ID in the layout just as they
      // do.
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

      id = R.id.promptInputView;
      EditPromptInputWidget promptInputView = ViewBindings.findChildViewById(rootView, id);
      if (promptInputView == null) {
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

      // The cast holds only when the layout's root element is a ConstraintLayout.
      return new ScrEditPromptBinding((ConstraintLayout) rootView, aiResultIv, changeImageBtn,
          contrastIv, infoGroup, originalIv, previewImage, promptInputView, saveBtn, topActionBar);
    }
    // Gives a name such as "com.weltetra.gaizimao:id/promptInputView" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is reported. For example, with promptInputView
    // absent, id holds R.id.promptInputView and saveBtn and topActionBar are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
