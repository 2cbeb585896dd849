/*
 * Wraps the frag_vip layout, whose root is a ConstraintLayout, and exposes its twenty-two required
 * children as typed final fields. inflate builds the tree and calls bind, which searches the IDs
 * one after another in field order and stops at the first that is not found. Only a complete set
 * reaches the private constructor. A gap produces a message with that ID's resource name, which is
 * handed to tm0.a.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.shape.view.ShapeImageView;
import com.weltetra.core.shape.view.ShapeTextView;
import com.weltetra.core.widget.CLBanner;
import com.weltetra.core.widget.ImageSwitch;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.superps.R;
import com.coorchice.library.SuperTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.tm0;

public final class FragVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ImageSwitch agree;

  @NonNull
  public final CLBanner banner;

  @NonNull
  public final ShapeConstraintLayout bottom;

  @NonNull
  public final AppCompatImageView close;

  /**
   * One of two RecyclerView fields: this one comes from R.id.comments and recyclerView from
   * R.id.recyclerView. Swapping the names in code would therefore work on the other list.
   */
  @NonNull
  public final RecyclerView comments;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility applies to every view it
   * references in the layout, which lets several views be toggled through this one field.
   */
  @NonNull
  public final Group coupons;

  @NonNull
  public final SuperTextView couponsBg;

  @NonNull
  public final AppCompatImageView couponsCheck;

  @NonNull
  public final TextView couponsPrice;

  @NonNull
  public final ShapeTextView couponsTag;

  @NonNull
  public final TextView note;

  @NonNull
  public final LinearLayout payType;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * SmartRefreshLayout comes from the scwang refresh library. The element with ID smart must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout smart;

  /**
   * state1 through state4 are four distinct ShapeImageView IDs resolved one by one. If state1 is
   * absent, bind stops there before checking the other three.
   */
  @NonNull
  public final ShapeImageView state1;

  @NonNull
  public final ShapeImageView state2;

  @NonNull
  public final ShapeImageView state3;

  @NonNull
  public final ShapeImageView state4;

  @NonNull
  public final ShapeButton submit;

  @NonNull
  public final TextView xieyi;

  private FragVipBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ImageSwitch agree, @NonNull CLBanner banner, @NonNull ShapeConstraintLayout bottom,
      @NonNull AppCompatImageView close, @NonNull RecyclerView comments, @NonNull Group coupons,
      @NonNull SuperTextView couponsBg, @NonNull AppCompatImageView couponsCheck,
      @NonNull TextView couponsPrice, @NonNull ShapeTextView couponsTag, @NonNull TextView note,
      @NonNull LinearLayout payType, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull SmartRefreshLayout smart,
      @NonNull ShapeImageView state1, @NonNull ShapeImageView state2,
      @NonNull ShapeImageView state3, @NonNull ShapeImageView state4, @NonNull ShapeButton submit,
      @NonNull TextView xieyi) {
    this.rootView = rootView;
    this.action = action;
    this.agree = agree;
    this.banner = banner;
    this.bottom = bottom;
    this.close = close;
    this.comments = comments;
    this.coupons = coupons;
    this.couponsBg = couponsBg;
    this.couponsCheck = couponsCheck;
    this.couponsPrice = couponsPrice;
    this.couponsTag = couponsTag;
    this.note = note;
    this.payType = payType;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.smart = smart;
    this.state1 = state1;
    this.state2 = state2;
    this.state3 = state3;
    this.state4 = state4;
    this.submit = submit;
    this.xieyi = xieyi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes are ignored and the view stays detached. The
   * three-argument form with a parent keeps those attributes.
   */
  @NonNull
  public static FragVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested, so the inflater returns the
    // layout root itself rather than the parent, which is what bind needs. addView then attaches
    // it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.frag_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragVipBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched, so after a break it names the first missing view.
    // With twenty-two checks in sequence, a layout lacking both note and xieyi reports only note,
    // because note is checked earlier.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.agree;
      ImageSwitch agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.banner;
      CLBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bottom;
      ShapeConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.comments;
      RecyclerView comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.coupons;
      Group coupons = ViewBindings.findChildViewById(rootView, id);
      if (coupons == null) {
        break missingId;
      }

      id = R.id.coupons_bg;
      SuperTextView couponsBg = ViewBindings.findChildViewById(rootView, id);
      if (couponsBg == null) {
        break missingId;
      }

      id = R.id.coupons_check;
      AppCompatImageView couponsCheck = ViewBindings.findChildViewById(rootView, id);
      if (couponsCheck == null) {
        break missingId;
      }

      id = R.id.coupons_price;
      TextView couponsPrice = ViewBindings.findChildViewById(rootView, id);
      if (couponsPrice == null) {
        break missingId;
      }

      id = R.id.coupons_tag;
      ShapeTextView couponsTag = ViewBindings.findChildViewById(rootView, id);
      if (couponsTag == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.pay_type;
      LinearLayout payType = ViewBindings.findChildViewById(rootView, id);
      if (payType == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.smart;
      SmartRefreshLayout smart = ViewBindings.findChildViewById(rootView, id);
      if (smart == null) {
        break missingId;
      }

      id = R.id.state1;
      ShapeImageView state1 = ViewBindings.findChildViewById(rootView, id);
      if (state1 == null) {
        break missingId;
      }

      id = R.id.state2;
      ShapeImageView state2 = ViewBindings.findChildViewById(rootView, id);
      if (state2 == null) {
        break missingId;
      }

      id = R.id.state3;
      ShapeImageView state3 = ViewBindings.findChildViewById(rootView, id);
      if (state3 == null) {
        break missingId;
      }

      id = R.id.state4;
      ShapeImageView state4 = ViewBindings.findChildViewById(rootView, id);
      if (state4 == null) {
        break missingId;
      }

      id = R.id.submit;
      ShapeButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.xieyi;
      TextView xieyi = ViewBindings.findChildViewById(rootView, id);
      if (xieyi == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups return a view; the root must be a
      // ConstraintLayout or the cast throws ClassCastException.
      return new FragVipBinding((ConstraintLayout) rootView, action, agree, banner, bottom, close,
          comments, coupons, couponsBg, couponsCheck, couponsPrice, couponsTag, note, payType,
          recyclerView, scrollView, smart, state1, state2, state3, state4, submit, xieyi);
    }
    // The message uses the resource name rather than the integer ID; for the note example above it
    // would end in id/note.
    String missingId = rootView.getResources().getResourceName(id);
    tm0.a("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
