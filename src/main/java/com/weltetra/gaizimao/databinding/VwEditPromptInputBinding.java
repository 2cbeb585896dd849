/*
 * Maps the vw_edit_prompt_input layout onto seven typed view fields under a ShapeConstraintLayout
 * root. Inflation goes through inflate, which always ends in bind. bind either returns a fully
 * populated binding or throws naming the first view it could not find. The layout holds two
 * SuperTextView buttons, an edit field, a progress bar, a submit button, a dismiss image and a
 * title.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.shape.view.ShapeEditText;
import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;


/**
 * All fields are final and non-null, set together by the private constructor, so a binding is
 * always complete.
 */
public final class VwEditPromptInputBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final SuperTextView clearBtn;

  @NonNull
  public final ImageView dismissIv;

  @NonNull
  public final ShapeEditText inputEt;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final SuperTextView pasteBtn;

  @NonNull
  public final ShapeButton submitBtn;

  @NonNull
  public final TextView titleTv;

  /**
   * Reached only from bind, once all seven lookups have returned views.
   */
  private VwEditPromptInputBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull SuperTextView clearBtn, @NonNull ImageView dismissIv,
      @NonNull ShapeEditText inputEt, @NonNull ProgressBar loadingProgress,
      @NonNull SuperTextView pasteBtn, @NonNull ShapeButton submitBtn,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.clearBtn = clearBtn;
    this.dismissIv = dismissIv;
    this.inputEt = inputEt;
    this.loadingProgress = loadingProgress;
    this.pasteBtn = pasteBtn;
    this.submitBtn = submitBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VwEditPromptInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Equal to inflate(inflater, null, false). The root is created unattached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VwEditPromptInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches here. A non-null parent is used only to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.vw_edit_prompt_input, parent, false);
    // attachToParent true with a null parent fails at addView, so callers pair true with a real
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VwEditPromptInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in written order and the first null breaks out with id still set to it. Example:
    // if loadingProgress is absent, clearBtn, dismissIv and inputEt are found first, id ends as
    // R.id.loadingProgress, and pasteBtn, submitBtn and titleTv are skipped.
    missingId: {
      id = R.id.clearBtn;
      SuperTextView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.dismissIv;
      ImageView dismissIv = ViewBindings.findChildViewById(rootView, id);
      if (dismissIv == null) {
        break missingId;
      }

      id = R.id.inputEt;
      ShapeEditText inputEt = ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.pasteBtn;
      SuperTextView pasteBtn = ViewBindings.findChildViewById(rootView, id);
      if (pasteBtn == null) {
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

      // The root view is cast to ShapeConstraintLayout, so a layout whose root has another type
      // throws ClassCastException here.
      return new VwEditPromptInputBinding((ShapeConstraintLayout) rootView, clearBtn, dismissIv,
          inputEt, loadingProgress, pasteBtn, submitBtn, titleTv);
    }
    // The missing id is turned into its resource name for the exception's message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
