/*
 * Holds typed references to the views of the scr_new_vip layout, so callers reach each child
 * without doing their own id lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up nineteen required children under that root in a fixed order and
 * hands them to the private constructor. If the root is a ConstraintLayout and every id is found,
 * the result is a binding whose final fields are set once and never looked up again. The first id
 * that finds no view stops the lookups and raises an exception naming that id.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.ImageSwitch;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public final class ScrNewVipBinding implements ViewBinding {
  /**
   * The layout's root, whose type is fixed by the cast at the end of bind; it is reachable from
   * outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageSwitch agreeSwitch;

  @NonNull
  public final TextView agreementTv;

  @NonNull
  public final RoundedImageView avatarIv;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final SuperTextView couponBgTv;

  @NonNull
  public final AppCompatImageView couponCheckIv;

  /**
   * A ConstraintLayout Group draws nothing itself. Changing its visibility changes the visibility
   * of every view it references in the layout.
   */
  @NonNull
  public final Group couponGroup;

  @NonNull
  public final TextView couponPriceTv;

  @NonNull
  public final ImageView couponTagTv;

  @NonNull
  public final TextView couponsTime;

  @NonNull
  public final SuperTextView nameTv;

  @NonNull
  public final TextView noteTv;

  @NonNull
  public final LinearLayout payTypeLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvCustomerRecyclerView;

  @NonNull
  public final ShapeButton submitBtn;

  @NonNull
  public final WActionBar topActionBar;

  @NonNull
  public final RecyclerView vipPlanRv;

  @NonNull
  public final TextView vipStateTv;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null before calling this.
   */
  private ScrNewVipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageSwitch agreeSwitch,
      @NonNull TextView agreementTv, @NonNull RoundedImageView avatarIv,
      @NonNull NestedScrollView contentScrollView, @NonNull SuperTextView couponBgTv,
      @NonNull AppCompatImageView couponCheckIv, @NonNull Group couponGroup,
      @NonNull TextView couponPriceTv, @NonNull ImageView couponTagTv,
      @NonNull TextView couponsTime, @NonNull SuperTextView nameTv, @NonNull TextView noteTv,
      @NonNull LinearLayout payTypeLayout, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvCustomerRecyclerView, @NonNull ShapeButton submitBtn,
      @NonNull WActionBar topActionBar, @NonNull RecyclerView vipPlanRv,
      @NonNull TextView vipStateTv) {
    this.rootView = rootView;
    this.agreeSwitch = agreeSwitch;
    this.agreementTv = agreementTv;
    this.avatarIv = avatarIv;
    this.contentScrollView = contentScrollView;
    this.couponBgTv = couponBgTv;
    this.couponCheckIv = couponCheckIv;
    this.couponGroup = couponGroup;
    this.couponPriceTv = couponPriceTv;
    this.couponTagTv = couponTagTv;
    this.couponsTime = couponsTime;
    this.nameTv = nameTv;
    this.noteTv = noteTv;
    this.payTypeLayout = payTypeLayout;
    this.refreshLayout = refreshLayout;
    this.rvCustomerRecyclerView = rvCustomerRecyclerView;
    this.submitBtn = submitBtn;
    this.topActionBar = topActionBar;
    this.vipPlanRv = vipPlanRv;
    this.vipStateTv = vipStateTv;
  }

  /**
   * Returns the exact view that was passed to bind. After inflate with attachToParent true, this
   * is the view that has already been added to the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until the caller
   * adds it somewhere.
   */
  @NonNull
  public static ScrNewVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is used
   * directly in addView below.
   */
  @NonNull
  public static ScrNewVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it. False keeps
    // the inflater from attaching, which makes it return the layout's own root instead of the
    // parent; bind needs that root.
    View root = inflater.inflate(R.layout.scr_new_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout because it is cast in the final step. A root of another
   * type raises ClassCastException, but only after all the lookups have succeeded.
   */
  @NonNull
  public static ScrNewVipBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it identifies the first view
    // that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the constructor and reaching
    // the exception below. For example, if couponGroup is absent, the six earlier lookups pass, id
    // is left at R.id.couponGroup, and that name goes into the message. If several views are
    // missing, only the first one in this order is reported.
    missingId: {
      id = R.id.agreeSwitch;
      // findChildViewById searches the views under rootView and returns null when none carries the
      // id. The result is cast to the declared type on assignment, so a view of another class
      // under this id raises ClassCastException here.
      ImageSwitch agreeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (agreeSwitch == null) {
        break missingId;
      }

      id = R.id.agreementTv;
      TextView agreementTv = ViewBindings.findChildViewById(rootView, id);
      if (agreementTv == null) {
        break missingId;
      }

      id = R.id.avatarIv;
      RoundedImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.couponBgTv;
      SuperTextView couponBgTv = ViewBindings.findChildViewById(rootView, id);
      if (couponBgTv == null) {
        break missingId;
      }

      id = R.id.couponCheckIv;
      AppCompatImageView couponCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (couponCheckIv == null) {
        break missingId;
      }

      id = R.id.couponGroup;
      Group couponGroup = ViewBindings.findChildViewById(rootView, id);
      if (couponGroup == null) {
        break missingId;
      }

      id = R.id.couponPriceTv;
      TextView couponPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (couponPriceTv == null) {
        break missingId;
      }

      id = R.id.couponTagTv;
      ImageView couponTagTv = ViewBindings.findChildViewById(rootView, id);
      if (couponTagTv == null) {
        break missingId;
      }

      // The resource name is coupons_time while the field is couponsTime, so the layout id and
      // this reference must be renamed together.
      id = R.id.coupons_time;
      TextView couponsTime = ViewBindings.findChildViewById(rootView, id);
      if (couponsTime == null) {
        break missingId;
      }

      id = R.id.nameTv;
      SuperTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.noteTv;
      TextView noteTv = ViewBindings.findChildViewById(rootView, id);
      if (noteTv == null) {
        break missingId;
      }

      id = R.id.payTypeLayout;
      LinearLayout payTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (payTypeLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvCustomerRecyclerView;
      RecyclerView rvCustomerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomerRecyclerView == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      ShapeButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      id = R.id.vipPlanRv;
      RecyclerView vipPlanRv = ViewBindings.findChildViewById(rootView, id);
      if (vipPlanRv == null) {
        break missingId;
      }

      id = R.id.vipStateTv;
      TextView vipStateTv = ViewBindings.findChildViewById(rootView, id);
      if (vipStateTv == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned a view, so every field of the new binding
      // is non-null.
      return new ScrNewVipBinding((ConstraintLayout) rootView, agreeSwitch, agreementTv, avatarIv,
          contentScrollView, couponBgTv, couponCheckIv, couponGroup, couponPriceTv, couponTagTv,
          couponsTime, nameTv, noteTv, payTypeLayout, refreshLayout, rvCustomerRecyclerView,
          submitBtn, topActionBar, vipPlanRv, vipStateTv);
    }
    // getResourceName gives the full name, for example "com.weltetra.gaizimao:id/agreeSwitch", so
    // the message names the view and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned. A caller learns which view was missing only from this
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
