/*
 * Inflates dialog_coupon_buy and binds its ConstraintLayout root plus three required children: an
 * ImageView, an AppCompatImageView and a SuperTextView. The one-argument inflate passes a null
 * parent to the three-argument form. That form inflates the layout, adds it to the parent if
 * asked, then hands the root to bind. bind resolves the children in a fixed order and throws as
 * soon as one is absent, so an instance exists only when all three are present.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;


public final class DialogCouponBuyBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the root to it. A root of any other class makes that
   * cast throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView couponBgIv;

  @NonNull
  public final AppCompatImageView dismissIv;

  @NonNull
  public final SuperTextView submitBtn;

  private DialogCouponBuyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView couponBgIv,
      @NonNull AppCompatImageView dismissIv, @NonNull SuperTextView submitBtn) {
    this.rootView = rootView;
    this.couponBgIv = couponBgIv;
    this.dismissIv = dismissIv;
    this.submitBtn = submitBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCouponBuyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params and stays unattached, so the caller has
    // to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCouponBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_coupon_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCouponBuyBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block. Each failed lookup breaks out with id left at the ID just tried, which skips
    // the constructor and falls through to the throw.
    missingId: {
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

      id = R.id.submitBtn;
      SuperTextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      return new DialogCouponBuyBinding((ConstraintLayout) rootView, couponBgIv, dismissIv,
          submitBtn);
    }
    // getResourceName turns the saved numeric ID back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull promise on bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
