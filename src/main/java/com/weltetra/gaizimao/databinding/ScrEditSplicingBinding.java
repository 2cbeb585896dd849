/*
 * Binds the splicing layout scr_edit_splicing to its ConstraintLayout root and four named child
 * views: the change-image and save buttons, a RecyclerView and the action bar. The inflate
 * overloads end in bind, which looks the views up in a fixed order. bind throws naming the first
 * ID it cannot find, and otherwise builds the binding through the private constructor.
 */
package com.weltetra.gaizimao.databinding;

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
import com.weltetra.gaizimao.R;


/**
 * 拼接编辑页 {@code R.layout.scr_edit_splicing} 对应的 View Binding。
 */
public final class ScrEditSplicingBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is the child view with the matching ID and is non-null once built.
   */
  @NonNull
  public final ShapeButton changeImageBtn;

  @NonNull
  public final ShapeButton saveBtn;

  @NonNull
  public final RecyclerView splicingRv;

  @NonNull
  public final WActionBar topActionBar;

  /**
   * Private, so instances come only from bind after all four views are found.
   */
  private ScrEditSplicingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton changeImageBtn, @NonNull ShapeButton saveBtn,
      @NonNull RecyclerView splicingRv, @NonNull WActionBar topActionBar) {
    this.rootView = rootView;
    this.changeImageBtn = changeImageBtn;
    this.saveBtn = saveBtn;
    this.splicingRv = splicingRv;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attach, so the root is returned detached.
   */
  @NonNull
  public static ScrEditSplicingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. When attachToParent is true, addView is called on parent, so
   * parent must not be null then.
   */
  @NonNull
  public static ScrEditSplicingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scr_edit_splicing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing view, or ClassCastException when the root or
   * a found view has the wrong class.
   */
  @NonNull
  public static ScrEditSplicingBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, which is the one reported if a break occurs.
    int id;
    // A break skips the return and falls through to the exception.
    missingId: {
      id = R.id.changeImageBtn;
      ShapeButton changeImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (changeImageBtn == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      ShapeButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.splicingRv;
      RecyclerView splicingRv = ViewBindings.findChildViewById(rootView, id);
      if (splicingRv == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new ScrEditSplicingBinding((ConstraintLayout) rootView, changeImageBtn, saveBtn,
          splicingRv, topActionBar);
    }
    // Gives a name such as "com.weltetra.gaizimao:id/splicingRv".
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking splicingRv fails after two successful lookups, and
    // topActionBar is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
