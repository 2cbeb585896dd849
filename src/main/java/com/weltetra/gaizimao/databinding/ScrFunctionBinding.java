/*
 * Binds the scr_function layout, which holds twenty-two required views, to typed fields on one
 * object. inflate creates the tree from the layout resource and passes its root to bind. bind
 * fetches every view by id, stops at the first id that finds nothing, and otherwise passes all of
 * them to the private constructor together with the root. Callers then read the public final
 * fields and use getRoot as the view to show, and nothing in the class changes after construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;


public final class ScrFunctionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as ConstraintLayout because bind
   * casts the view it receives to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiEditIv;

  /**
   * The inner ConstraintLayout fields are containers inside the root. Lookup searches below the
   * root, so a view is found whether it sits directly under the root or inside one of these.
   */
  @NonNull
  public final ConstraintLayout commonFunctionLayout;

  @NonNull
  public final TextView commonFunctionTitleTv;

  @NonNull
  public final ImageView enhanceIv;

  /**
   * The view with id freeTagTv must be a SuperTextView or a subclass of it for the assignment in
   * bind to succeed.
   */
  @NonNull
  public final SuperTextView freeTagTv;

  @NonNull
  public final ConstraintLayout functionContentLayout;

  /**
   * imageEditIv1 to imageEditIv3, imgEditIv and imgEditIv2 are five separate ids, each looked up
   * and checked on its own, so every one must exist in the layout.
   */
  @NonNull
  public final ImageView imageEditIv1;

  @NonNull
  public final ImageView imageEditIv2;

  @NonNull
  public final ImageView imageEditIv3;

  @NonNull
  public final ImageView imgEditIv;

  @NonNull
  public final ImageView imgEditIv2;

  @NonNull
  public final ImageView lzpxfIv;

  @NonNull
  public final ImageView mattingIv;

  @NonNull
  public final ImageView placeholderIv;

  @NonNull
  public final ImageView removeMarkIv;

  @NonNull
  public final ImageView removePasserbyIv;

  @NonNull
  public final ConstraintLayout smartEditLayout;

  @NonNull
  public final ConstraintLayout smartEditMoreLayout;

  @NonNull
  public final ConstraintLayout smartEditMoreLayout2;

  @NonNull
  public final TextView smartEditTitleTv;

  @NonNull
  public final ImageView splicingIv;

  @NonNull
  public final WActionBar topActionBar;

  /**
   * All arguments are positional and most share the type ImageView, so the order here must match
   * the call in bind. Swapping two ImageView arguments would still compile but put each view in
   * the other's field.
   */
  private ScrFunctionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aiEditIv,
      @NonNull ConstraintLayout commonFunctionLayout, @NonNull TextView commonFunctionTitleTv,
      @NonNull ImageView enhanceIv, @NonNull SuperTextView freeTagTv,
      @NonNull ConstraintLayout functionContentLayout, @NonNull ImageView imageEditIv1,
      @NonNull ImageView imageEditIv2, @NonNull ImageView imageEditIv3,
      @NonNull ImageView imgEditIv, @NonNull ImageView imgEditIv2, @NonNull ImageView lzpxfIv,
      @NonNull ImageView mattingIv, @NonNull ImageView placeholderIv,
      @NonNull ImageView removeMarkIv, @NonNull ImageView removePasserbyIv,
      @NonNull ConstraintLayout smartEditLayout, @NonNull ConstraintLayout smartEditMoreLayout,
      @NonNull ConstraintLayout smartEditMoreLayout2, @NonNull TextView smartEditTitleTv,
      @NonNull ImageView splicingIv, @NonNull WActionBar topActionBar) {
    this.rootView = rootView;
    this.aiEditIv = aiEditIv;
    this.commonFunctionLayout = commonFunctionLayout;
    this.commonFunctionTitleTv = commonFunctionTitleTv;
    this.enhanceIv = enhanceIv;
    this.freeTagTv = freeTagTv;
    this.functionContentLayout = functionContentLayout;
    this.imageEditIv1 = imageEditIv1;
    this.imageEditIv2 = imageEditIv2;
    this.imageEditIv3 = imageEditIv3;
    this.imgEditIv = imgEditIv;
    this.imgEditIv2 = imgEditIv2;
    this.lzpxfIv = lzpxfIv;
    this.mattingIv = mattingIv;
    this.placeholderIv = placeholderIv;
    this.removeMarkIv = removeMarkIv;
    this.removePasserbyIv = removePasserbyIv;
    this.smartEditLayout = smartEditLayout;
    this.smartEditMoreLayout = smartEditMoreLayout;
    this.smartEditMoreLayout2 = smartEditMoreLayout2;
    this.smartEditTitleTv = smartEditTitleTv;
    this.splicingIv = splicingIv;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the result is detached and its root layout_ attributes get
   * no LayoutParams until it is added somewhere.
   */
  @NonNull
  public static ScrFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater receives parent only to build fitting LayoutParams. Attaching is done here by
   * addView, which needs parent to be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ScrFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scr_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrFunctionBinding bind(@NonNull View rootView) {
    // id is declared outside the block so it is still readable after a break and names the view
    // whose lookup failed.
    int id;
    missingId: {
      // Lookups run in the order of the fields. For example, a layout missing both enhanceIv and
      // splicingIv reports enhanceIv, because it is checked fourth and splicingIv twenty-first.
      id = R.id.aiEditIv;
      ImageView aiEditIv = ViewBindings.findChildViewById(rootView, id);
      if (aiEditIv == null) {
        break missingId;
      }

      id = R.id.commonFunctionLayout;
      ConstraintLayout commonFunctionLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonFunctionLayout == null) {
        break missingId;
      }

      id = R.id.commonFunctionTitleTv;
      TextView commonFunctionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (commonFunctionTitleTv == null) {
        break missingId;
      }

      id = R.id.enhanceIv;
      ImageView enhanceIv = ViewBindings.findChildViewById(rootView, id);
      if (enhanceIv == null) {
        break missingId;
      }

      id = R.id.freeTagTv;
      // The target type comes from the variable, so a view with this id of another class makes
      // this line throw ClassCastException, which the null check below does not catch.
      SuperTextView freeTagTv = ViewBindings.findChildViewById(rootView, id);
      if (freeTagTv == null) {
        break missingId;
      }

      id = R.id.functionContentLayout;
      ConstraintLayout functionContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionContentLayout == null) {
        break missingId;
      }

      id = R.id.imageEditIv1;
      ImageView imageEditIv1 = ViewBindings.findChildViewById(rootView, id);
      if (imageEditIv1 == null) {
        break missingId;
      }

      id = R.id.imageEditIv2;
      ImageView imageEditIv2 = ViewBindings.findChildViewById(rootView, id);
      if (imageEditIv2 == null) {
        break missingId;
      }

      id = R.id.imageEditIv3;
      ImageView imageEditIv3 = ViewBindings.findChildViewById(rootView, id);
      if (imageEditIv3 == null) {
        break missingId;
      }

      id = R.id.imgEditIv;
      ImageView imgEditIv = ViewBindings.findChildViewById(rootView, id);
      if (imgEditIv == null) {
        break missingId;
      }

      id = R.id.imgEditIv2;
      ImageView imgEditIv2 = ViewBindings.findChildViewById(rootView, id);
      if (imgEditIv2 == null) {
        break missingId;
      }

      id = R.id.lzpxfIv;
      ImageView lzpxfIv = ViewBindings.findChildViewById(rootView, id);
      if (lzpxfIv == null) {
        break missingId;
      }

      id = R.id.mattingIv;
      ImageView mattingIv = ViewBindings.findChildViewById(rootView, id);
      if (mattingIv == null) {
        break missingId;
      }

      id = R.id.placeholderIv;
      ImageView placeholderIv = ViewBindings.findChildViewById(rootView, id);
      if (placeholderIv == null) {
        break missingId;
      }

      id = R.id.removeMarkIv;
      ImageView removeMarkIv = ViewBindings.findChildViewById(rootView, id);
      if (removeMarkIv == null) {
        break missingId;
      }

      id = R.id.removePasserbyIv;
      ImageView removePasserbyIv = ViewBindings.findChildViewById(rootView, id);
      if (removePasserbyIv == null) {
        break missingId;
      }

      id = R.id.smartEditLayout;
      ConstraintLayout smartEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartEditLayout == null) {
        break missingId;
      }

      id = R.id.smartEditMoreLayout;
      ConstraintLayout smartEditMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartEditMoreLayout == null) {
        break missingId;
      }

      id = R.id.smartEditMoreLayout2;
      ConstraintLayout smartEditMoreLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (smartEditMoreLayout2 == null) {
        break missingId;
      }

      id = R.id.smartEditTitleTv;
      TextView smartEditTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (smartEditTitleTv == null) {
        break missingId;
      }

      id = R.id.splicingIv;
      ImageView splicingIv = ViewBindings.findChildViewById(rootView, id);
      if (splicingIv == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root element is a ConstraintLayout, and it runs
      // after all twenty-two lookups have succeeded.
      return new ScrFunctionBinding((ConstraintLayout) rootView, aiEditIv, commonFunctionLayout,
          commonFunctionTitleTv, enhanceIv, freeTagTv, functionContentLayout, imageEditIv1,
          imageEditIv2, imageEditIv3, imgEditIv, imgEditIv2, lzpxfIv, mattingIv, placeholderIv,
          removeMarkIv, removePasserbyIv, smartEditLayout, smartEditMoreLayout, smartEditMoreLayout2,
          smartEditTitleTv, splicingIv, topActionBar);
    }
    // Only reached through a break, with id naming the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
