/*
 * Binds the scr_history layout to typed fields for eight views, among them a RecyclerView, a
 * SmartRefreshLayout and a ConstraintLayout Group. inflate creates the tree, and bind resolves
 * each id in turn, throwing on the first one absent. Otherwise the private constructor stores all
 * the views, and getRoot returns the root given to bind.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public final class ScrHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton deleteBtn;

  @NonNull
  public final ShapeButton editBtn;

  /**
   * The field is named editGroup but its id is R.id.edit_group, so a missing view is reported
   * under the name edit_group, not editGroup.
   */
  @NonNull
  public final Group editGroup;

  @NonNull
  public final RecyclerView historyRv;

  /**
   * As with every field here, the view under this id must be a SmartRefreshLayout or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SuperTextView selectAllBtn;

  @NonNull
  public final WActionBar topActionBar;

  @NonNull
  public final TextView topTipTv;

  /**
   * Arguments are positional, and deleteBtn and editBtn share the type ShapeButton, so swapping
   * them would compile yet bind each button to the other's field.
   */
  private ScrHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeButton deleteBtn,
      @NonNull ShapeButton editBtn, @NonNull Group editGroup, @NonNull RecyclerView historyRv,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SuperTextView selectAllBtn,
      @NonNull WActionBar topActionBar, @NonNull TextView topTipTv) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.editBtn = editBtn;
    this.editGroup = editGroup;
    this.historyRv = historyRv;
    this.refreshLayout = refreshLayout;
    this.selectAllBtn = selectAllBtn;
    this.topActionBar = topActionBar;
    this.topTipTv = topTipTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is only used for LayoutParams during inflation. The root is attached by addView
   * afterwards, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ScrHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scr_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that finds nothing breaks out with id still set to that view's id. For example,
    // a layout lacking historyRv leaves id at R.id.historyRv, and the later views are not
    // searched.
    missingId: {
      id = R.id.deleteBtn;
      ShapeButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.editBtn;
      ShapeButton editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.edit_group;
      Group editGroup = ViewBindings.findChildViewById(rootView, id);
      if (editGroup == null) {
        break missingId;
      }

      id = R.id.historyRv;
      RecyclerView historyRv = ViewBindings.findChildViewById(rootView, id);
      if (historyRv == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.selectAllBtn;
      SuperTextView selectAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectAllBtn == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      id = R.id.topTipTv;
      TextView topTipTv = ViewBindings.findChildViewById(rootView, id);
      if (topTipTv == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new ScrHistoryBinding((ConstraintLayout) rootView, deleteBtn, editBtn, editGroup,
          historyRv, refreshLayout, selectAllBtn, topActionBar, topTipTv);
    }
    // Reached only after a failed lookup, which throws instead of giving a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
