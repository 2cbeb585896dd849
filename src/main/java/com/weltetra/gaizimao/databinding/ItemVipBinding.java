/*
 * Holds the eight views of one item_vip card after a single lookup pass. inflate always goes
 * through bind, and bind checks each id from anim_price to title in a fixed order and builds the
 * binding, or throws with the name of the first one absent. All fields are final, so a holder can
 * keep one binding per card and reuse it without further lookups.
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

import com.weltetra.core.widget.NumberRollingView;
import com.weltetra.gaizimao.R;


/**
 * Binds one product card of item_vip. animPrice rolls between the coupon and the plain price;
 * price keeps its place while animPrice shows.
 */
public final class ItemVipBinding implements ViewBinding {
  /**
   * bind casts the root it gets, so item_vip must have a ConstraintLayout root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are the camel-case form of the ids: anim_price becomes animPrice and
   * original_price becomes originalPrice.
   */
  @NonNull
  public final NumberRollingView animPrice;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView currency;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView title;

  /**
   * Private: only bind creates instances, after all eight views were found.
   */
  private ItemVipBinding(@NonNull ConstraintLayout rootView, @NonNull NumberRollingView animPrice,
      @NonNull ImageView bg, @NonNull TextView currency, @NonNull TextView note,
      @NonNull TextView originalPrice, @NonNull TextView price, @NonNull TextView tag,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.animPrice = animPrice;
    this.bg = bg;
    this.currency = currency;
    this.note = note;
    this.originalPrice = originalPrice;
    this.price = price;
    this.tag = tag;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are dropped; pass a parent with
    // attachToParent false to keep them without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The explicit addView below runs only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so they fail the same way when a view is missing.
    return bind(root);
  }

  @NonNull
  public static ItemVipBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the message after it can name the id that failed.
    int id;
    // id is reassigned before every lookup. Breaking out leaves it on the first view that could
    // not be found, and that is the one reported.
    missingId: {
      id = R.id.anim_price;
      // Only descendants of rootView are searched; rootView itself never matches.
      NumberRollingView animPrice = ViewBindings.findChildViewById(rootView, id);
      if (animPrice == null) {
        break missingId;
      }

      id = R.id.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemVipBinding((ConstraintLayout) rootView, animPrice, bg, currency, note,
          originalPrice, price, tag, title);
    }
    // e.g. with price missing the message ends in id/price, and the lookups for tag and title are
    // never attempted.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException here means the layout lacks a required view, not that an argument
    // was null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
