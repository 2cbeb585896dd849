/*
 * Binds the fourteen child views of the scr_new_home layout to typed fields, including two nested
 * ConstraintLayout groups and one field typed as plain View. inflate creates the layout without
 * attaching it through the platform and hands the root to bind, which either returns a fully
 * populated instance or throws. Lookups in bind run in a fixed order, and the first absent id ends
 * the search and becomes the error message. getRoot exposes the same root that bind received.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeTextView;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;


public final class ScrNewHomeBinding implements ViewBinding {
  /**
   * Set from the root given to bind and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView afterTv;

  @NonNull
  public final TextView beforeTv;

  @NonNull
  public final SuperTextView emptyTv;

  @NonNull
  public final RecyclerView historyRv;

  @NonNull
  public final ImageView modifyIv;

  @NonNull
  public final ShapeTextView moreBtn;

  /**
   * Looked up by id like any other child, so it is a nested group inside the root, distinct from
   * the rootView field.
   */
  @NonNull
  public final ConstraintLayout previewCompareLayout;

  @NonNull
  public final ConstraintLayout stepGuideLayout;

  @NonNull
  public final TextView stepTitleTv;

  @NonNull
  public final WActionBar topActionBar;

  @NonNull
  public final ImageView topIv;

  /**
   * Typed as plain View, so bind accepts a view of any class under this id. Callers get only View
   * methods on it unless they cast.
   */
  @NonNull
  public final View uploadAreaView;

  @NonNull
  public final TextView uploadHintTv;

  @NonNull
  public final ImageView uploadIv;

  /**
   * Private, with bind as the only caller, so every argument has already been checked for null.
   */
  private ScrNewHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView afterTv,
      @NonNull TextView beforeTv, @NonNull SuperTextView emptyTv, @NonNull RecyclerView historyRv,
      @NonNull ImageView modifyIv, @NonNull ShapeTextView moreBtn,
      @NonNull ConstraintLayout previewCompareLayout, @NonNull ConstraintLayout stepGuideLayout,
      @NonNull TextView stepTitleTv, @NonNull WActionBar topActionBar, @NonNull ImageView topIv,
      @NonNull View uploadAreaView, @NonNull TextView uploadHintTv, @NonNull ImageView uploadIv) {
    this.rootView = rootView;
    this.afterTv = afterTv;
    this.beforeTv = beforeTv;
    this.emptyTv = emptyTv;
    this.historyRv = historyRv;
    this.modifyIv = modifyIv;
    this.moreBtn = moreBtn;
    this.previewCompareLayout = previewCompareLayout;
    this.stepGuideLayout = stepGuideLayout;
    this.stepTitleTv = stepTitleTv;
    this.topActionBar = topActionBar;
    this.topIv = topIv;
    this.uploadAreaView = uploadAreaView;
    this.uploadHintTv = uploadHintTv;
    this.uploadIv = uploadIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrNewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached. The caller must add it to a hierarchy
    // or pass it where a root view is expected.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrNewHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params here. Adding happens after inflation so that bind
    // receives the layout root instead of the parent. A true attachToParent with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.scr_new_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrNewHomeBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any step breaks out with id still holding that step's id. For example, if
    // the first four lookups succeed but modifyIv is absent, the error names modifyIv, and later
    // views are never searched.
    missingId: {
      id = R.id.afterTv;
      TextView afterTv = ViewBindings.findChildViewById(rootView, id);
      if (afterTv == null) {
        break missingId;
      }

      id = R.id.beforeTv;
      TextView beforeTv = ViewBindings.findChildViewById(rootView, id);
      if (beforeTv == null) {
        break missingId;
      }

      id = R.id.emptyTv;
      SuperTextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.historyRv;
      RecyclerView historyRv = ViewBindings.findChildViewById(rootView, id);
      if (historyRv == null) {
        break missingId;
      }

      id = R.id.modifyIv;
      ImageView modifyIv = ViewBindings.findChildViewById(rootView, id);
      if (modifyIv == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      ShapeTextView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.previewCompareLayout;
      // findChildViewById is generic, so the cast to the target type happens at this assignment. A
      // view of another class under this id fails here with ClassCastException rather than
      // returning null.
      ConstraintLayout previewCompareLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewCompareLayout == null) {
        break missingId;
      }

      id = R.id.stepGuideLayout;
      ConstraintLayout stepGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepGuideLayout == null) {
        break missingId;
      }

      id = R.id.stepTitleTv;
      TextView stepTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (stepTitleTv == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      id = R.id.topIv;
      ImageView topIv = ViewBindings.findChildViewById(rootView, id);
      if (topIv == null) {
        break missingId;
      }

      id = R.id.uploadAreaView;
      View uploadAreaView = ViewBindings.findChildViewById(rootView, id);
      if (uploadAreaView == null) {
        break missingId;
      }

      id = R.id.uploadHintTv;
      TextView uploadHintTv = ViewBindings.findChildViewById(rootView, id);
      if (uploadHintTv == null) {
        break missingId;
      }

      id = R.id.uploadIv;
      ImageView uploadIv = ViewBindings.findChildViewById(rootView, id);
      if (uploadIv == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. The root itself must be a
      // ConstraintLayout, or this cast throws.
      return new ScrNewHomeBinding((ConstraintLayout) rootView, afterTv, beforeTv, emptyTv,
          historyRv, modifyIv, moreBtn, previewCompareLayout, stepGuideLayout, stepTitleTv,
          topActionBar, topIv, uploadAreaView, uploadHintTv, uploadIv);
    }
    // Executed only after a break from the block. It converts the stored numeric id into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
