/*
 * Binds an item_collect_details row. bind finds the TitleView item and the TextView info under the
 * root and wraps them together with the root LinearLayout, throwing if either is absent. The
 * three-argument inflate with attachToParent false gives the row parent's layout params without
 * adding it to parent.
 */
package com.weltetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.R;
import com.weltetra.core.widget.TitleView;


/**
 * Binds item_collect_details: the row title and the details shown under it when expanded.
 */
public final class ItemCollectDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView info;

  @NonNull
  public final TitleView item;

  /**
   * The constructor takes info before item, the reverse of the lookup order in bind.
   */
  private ItemCollectDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView info,
      @NonNull TitleView item) {
    this.rootView = rootView;
    this.info = info;
    this.item = item;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_collect_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // item is looked up first, so when both views are missing the error names item.
      id = R.id.item;
      TitleView item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      return new ItemCollectDetailsBinding((LinearLayout) rootView, info, item);
    }
    // This is reached only by a break, when id holds the missing view; the view is reported by its
    // resource name in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
