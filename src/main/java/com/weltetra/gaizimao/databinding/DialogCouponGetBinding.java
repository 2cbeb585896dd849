/*
 * Inflates dialog_coupon_get and binds its ConstraintLayout root plus seven required children:
 * four SuperTextViews, a TextView, an ImageView and an AppCompatImageView. Both inflate overloads
 * finish in bind. bind checks the seven IDs one after another and builds the object through the
 * private constructor only when all are found. A missing view produces a NullPointerException
 * naming the first absent ID. Callers then read the public final fields directly, with no getters.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;


public final class DialogCouponGetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final, assigned once in the constructor, and never null on an instance
   * returned by bind.
   */
  @NonNull
  public final SuperTextView confirmBtn;

  @NonNull
  public final TextView countdownLabelTv;

  @NonNull
  public final ImageView couponBgIv;

  @NonNull
  public final AppCompatImageView dismissIv;

  @NonNull
  public final SuperTextView millisecondTv;

  @NonNull
  public final SuperTextView minuteTv;

  @NonNull
  public final SuperTextView secondTv;

  /**
   * Private, so the non-null guarantee cannot be bypassed by building an instance by hand.
   */
  private DialogCouponGetBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperTextView confirmBtn, @NonNull TextView countdownLabelTv,
      @NonNull ImageView couponBgIv, @NonNull AppCompatImageView dismissIv,
      @NonNull SuperTextView millisecondTv, @NonNull SuperTextView minuteTv,
      @NonNull SuperTextView secondTv) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.countdownLabelTv = countdownLabelTv;
    this.couponBgIv = couponBgIv;
    this.dismissIv = dismissIv;
    this.millisecondTv = millisecondTv;
    this.minuteTv = minuteTv;
    this.secondTv = secondTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCouponGetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCouponGetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. Attaching happens in the next step only when
    // requested, so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_coupon_get, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCouponGetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups only decides which ID is reported when several are missing. For
      // example, with both minuteTv and secondTv absent, the message names minuteTv, since it is
      // checked first.
      id = R.id.confirmBtn;
      SuperTextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.countdownLabelTv;
      TextView countdownLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (countdownLabelTv == null) {
        break missingId;
      }

      id = R.id.couponBgIv;
      ImageView couponBgIv = ViewBindings.findChildViewById(rootView, id);
      if (couponBgIv == null) {
        break missingId;
      }

      id = R.id.dismissIv;
      AppCompatImageView dismissIv = ViewBindings.findChildViewById(rootView, id);
      if (dismissIv == null) {
        break missingId;
      }

      id = R.id.millisecondTv;
      SuperTextView millisecondTv = ViewBindings.findChildViewById(rootView, id);
      if (millisecondTv == null) {
        break missingId;
      }

      id = R.id.minuteTv;
      SuperTextView minuteTv = ViewBindings.findChildViewById(rootView, id);
      if (minuteTv == null) {
        break missingId;
      }

      id = R.id.secondTv;
      SuperTextView secondTv = ViewBindings.findChildViewById(rootView, id);
      if (secondTv == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. The four SuperTextView arguments
      // share a type, so swapping two of them would still compile but bind the wrong views.
      return new DialogCouponGetBinding((ConstraintLayout) rootView, confirmBtn, countdownLabelTv,
          couponBgIv, dismissIv, millisecondTv, minuteTv, secondTv);
    }
    // Reached only through a break, with id set to the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
