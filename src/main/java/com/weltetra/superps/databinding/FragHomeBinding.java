/*
 * Binds the frag_home layout, which mixes image, text, banner and list views, to typed public
 * fields. inflate builds the tree from the layout resource and can attach it to a parent. bind
 * then checks each of the thirteen required children by id, in field order, and builds the binding
 * only when none is missing. Otherwise it turns the first missing id into its resource name and
 * passes a message to tm0.a.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeTextView;
import com.weltetra.core.widget.CLBanner;
import com.weltetra.superps.R;
import com.coorchice.library.SuperTextView;

import unnamed.tm0;

public final class FragHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CLBanner banner;

  /**
   * btn1 to btn3 are ImageViews, while btn4 to btn7 are SuperTextViews, so code that uses them
   * cannot treat the seven buttons as one type.
   */
  @NonNull
  public final ImageView btn1;

  @NonNull
  public final ImageView btn2;

  @NonNull
  public final ImageView btn3;

  @NonNull
  public final SuperTextView btn4;

  @NonNull
  public final SuperTextView btn5;

  @NonNull
  public final SuperTextView btn6;

  @NonNull
  public final SuperTextView btn7;

  @NonNull
  public final SuperTextView editText;

  @NonNull
  public final SuperTextView empty;

  @NonNull
  public final ShapeTextView more;

  /**
   * Bound from the id recycler_view, whereas FragHistoryBinding's recyclerView comes from the id
   * recyclerView; the two ids are different resources.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView vip;

  /**
   * The argument order must match the call in bind. Several arguments share SuperTextView or
   * ImageView, so a swap there would compile and bind the wrong view.
   */
  private FragHomeBinding(@NonNull ConstraintLayout rootView, @NonNull CLBanner banner,
      @NonNull ImageView btn1, @NonNull ImageView btn2, @NonNull ImageView btn3,
      @NonNull SuperTextView btn4, @NonNull SuperTextView btn5, @NonNull SuperTextView btn6,
      @NonNull SuperTextView btn7, @NonNull SuperTextView editText, @NonNull SuperTextView empty,
      @NonNull ShapeTextView more, @NonNull RecyclerView recyclerView, @NonNull ImageView vip) {
    this.rootView = rootView;
    this.banner = banner;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.editText = editText;
    this.empty = empty;
    this.more = more;
    this.recyclerView = recyclerView;
    this.vip = vip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.frag_home, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The first missing id in this order is the one reported; if both banner and vip are absent,
      // banner's id is named.
      id = R.id.banner;
      CLBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.btn1;
      ImageView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      ImageView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      ImageView btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      SuperTextView btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      SuperTextView btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      SuperTextView btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn7;
      SuperTextView btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      // Field names drop the underscores from ids: edit_text becomes editText and recycler_view
      // becomes recyclerView.
      id = R.id.edit_text;
      SuperTextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.empty;
      SuperTextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.more;
      ShapeTextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.vip;
      ImageView vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root of frag_home must be a
      // ConstraintLayout for this cast.
      return new FragHomeBinding((ConstraintLayout) rootView, banner, btn1, btn2, btn3, btn4, btn5,
          btn6, btn7, editText, empty, more, recyclerView, vip);
    }
    // id keeps the value of the failed lookup, and getResourceName gives its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    tm0.a("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
