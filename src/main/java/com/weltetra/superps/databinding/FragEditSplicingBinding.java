/*
 * Binds the root of the frag_edit_splicing layout and its four required children into one object
 * with final fields: a WActionBar, two ShapeButtons and a RecyclerView. The inflate overloads
 * create the tree and call bind. bind resolves each id in a fixed order and reports the first one
 * that is missing.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.superps.R;

import unnamed.ErrorUtils;

public final class FragEditSplicingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ShapeButton change;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShapeButton save;

  /**
   * Only bind calls this, once all four views are found.
   */
  private FragEditSplicingBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ShapeButton change, @NonNull RecyclerView recyclerView, @NonNull ShapeButton save) {
    this.rootView = rootView;
    this.action = action;
    this.change = change;
    this.recyclerView = recyclerView;
    this.save = save;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragEditSplicingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragEditSplicingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root; the flag below decides whether it is attached.
    View root = inflater.inflate(R.layout.frag_edit_splicing, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragEditSplicingBinding bind(@NonNull View rootView) {
    // Looks up each required child; leaves the block with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.change;
      ShapeButton change = ViewBindings.findChildViewById(rootView, id);
      if (change == null) {
        break missingId;
      }

      // The field is named recyclerView, but the lookup uses the layout id R.id.recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save;
      ShapeButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      return new FragEditSplicingBinding((ConstraintLayout) rootView, action, change, recyclerView,
          save);
    }
    // Example: with action and change present but recycler_view absent, id was last set to
    // R.id.recycler_view and that name is reported; save is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    ErrorUtils.reportError("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
