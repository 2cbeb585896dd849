/*
 * Exposes the nine required views of the vw_edit_text_input layout as typed fields under a
 * ShapeConstraintLayout root. Among them are two label and edit-field pairs, a progress bar, a
 * submit button, a dismiss image, a title and a ConstraintLayout Group. Both inflate overloads
 * inflate the layout and finish in bind. bind checks every id and either returns the complete
 * binding or throws naming the first one absent.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.shape.view.ShapeEditText;
import com.weltetra.gaizimao.R;


/**
 * Every field is final and assigned once by the private constructor, so a binding never holds a
 * null or replaced view.
 */
public final class VwEditTextInputBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView dismissIv;

  /**
   * A ConstraintLayout Group is a helper view that applies visibility to the views it references,
   * not a container holding them. It is still looked up and required like the other views.
   */
  @NonNull
  public final Group inputGroup;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ShapeEditText oldInputEt;

  @NonNull
  public final TextView oldLabelTv;

  @NonNull
  public final ShapeEditText replaceInputEt;

  @NonNull
  public final TextView replaceLabelTv;

  @NonNull
  public final ShapeButton submitBtn;

  @NonNull
  public final TextView titleTv;

  /**
   * Private, so bind is the only way to build an instance, and only after all nine lookups
   * succeed.
   */
  private VwEditTextInputBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView dismissIv, @NonNull Group inputGroup,
      @NonNull ProgressBar loadingProgress, @NonNull ShapeEditText oldInputEt,
      @NonNull TextView oldLabelTv, @NonNull ShapeEditText replaceInputEt,
      @NonNull TextView replaceLabelTv, @NonNull ShapeButton submitBtn,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.dismissIv = dismissIv;
    this.inputGroup = inputGroup;
    this.loadingProgress = loadingProgress;
    this.oldInputEt = oldInputEt;
    this.oldLabelTv = oldLabelTv;
    this.replaceInputEt = replaceInputEt;
    this.replaceLabelTv = replaceLabelTv;
    this.submitBtn = submitBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VwEditTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VwEditTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. A non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.vw_edit_text_input, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VwEditTextInputBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in the order written, each setting id first, so a break leaves id on the
    // missing view. Example: if oldLabelTv is absent, dismissIv, inputGroup, loadingProgress and
    // oldInputEt are found, id becomes R.id.oldLabelTv, and the remaining four views are never
    // searched.
    missingId: {
      id = R.id.dismissIv;
      ImageView dismissIv = ViewBindings.findChildViewById(rootView, id);
      if (dismissIv == null) {
        break missingId;
      }

      id = R.id.inputGroup;
      // The Group is found by id like any other view, so the layout must declare it with this id.
      Group inputGroup = ViewBindings.findChildViewById(rootView, id);
      if (inputGroup == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.oldInputEt;
      ShapeEditText oldInputEt = ViewBindings.findChildViewById(rootView, id);
      if (oldInputEt == null) {
        break missingId;
      }

      id = R.id.oldLabelTv;
      TextView oldLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (oldLabelTv == null) {
        break missingId;
      }

      id = R.id.replaceInputEt;
      ShapeEditText replaceInputEt = ViewBindings.findChildViewById(rootView, id);
      if (replaceInputEt == null) {
        break missingId;
      }

      id = R.id.replaceLabelTv;
      TextView replaceLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (replaceLabelTv == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      ShapeButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast to ShapeConstraintLayout. A different root type throws ClassCastException
      // even after all nine children were found.
      return new VwEditTextInputBinding((ShapeConstraintLayout) rootView, dismissIv, inputGroup,
          loadingProgress, oldInputEt, oldLabelTv, replaceInputEt, replaceLabelTv, submitBtn,
          titleTv);
    }
    // Reached only after a failed lookup. The id's resource name goes into the exception thrown
    // instead of a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
