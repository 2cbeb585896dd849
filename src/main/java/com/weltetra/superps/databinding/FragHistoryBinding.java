/*
 * Binds the frag_history layout. inflate creates the tree from the layout resource and can attach
 * it to a parent, then bind finds the six required children by id and hands them, with the root,
 * to the private constructor. All fields are final, so a binding stays tied to the tree it was
 * built from.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.superps.R;
import com.coorchice.library.SuperTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.tm0;

public final class FragHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SuperTextView all;

  @NonNull
  public final ShapeButton delete;

  @NonNull
  public final ShapeButton edit;

  /**
   * A ConstraintLayout Group refers to other views by id rather than containing them, yet bind
   * looks it up by id like any other child.
   */
  @NonNull
  public final Group editGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout smart;

  /**
   * Arguments must keep the same order as the call in bind; delete and edit share a type, so
   * swapping them would compile and bind the wrong buttons.
   */
  private FragHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull SuperTextView all,
      @NonNull ShapeButton delete, @NonNull ShapeButton edit, @NonNull Group editGroup,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smart) {
    this.rootView = rootView;
    this.all = all;
    this.delete = delete;
    this.edit = edit;
    this.editGroup = editGroup;
    this.recyclerView = recyclerView;
    this.smart = smart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below, so both inflate paths
    // end in the same bind call.
    View root = inflater.inflate(R.layout.frag_history, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checks run in field order and the first missing id is the one reported; if both edit and
      // smart are absent, edit's id is named.
      id = R.id.all;
      SuperTextView all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.delete;
      ShapeButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      ShapeButton edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.edit_group;
      Group editGroup = ViewBindings.findChildViewById(rootView, id);
      if (editGroup == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smart;
      SmartRefreshLayout smart = ViewBindings.findChildViewById(rootView, id);
      if (smart == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the root view must be a ConstraintLayout for
      // this cast.
      return new FragHistoryBinding((ConstraintLayout) rootView, all, delete, edit, editGroup,
          recyclerView, smart);
    }
    // id still holds the id of the failed lookup, so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    tm0.a("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
