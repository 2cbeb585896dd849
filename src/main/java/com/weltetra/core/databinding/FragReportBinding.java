/*
 * Holds the views of the frag_report form. bind looks up seven views by id, from reason down to
 * submit, and throws on the first one missing; inflate only builds the tree and hands its root to
 * bind. The form has two EditTexts, input and phone, and two RecyclerViews, recyclerView and
 * recycler. Fields of the same type can be told apart only by their ids.
 */
package com.weltetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.R;
import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.WActionBar;


/**
 * Binds frag_report: the reason, the report tags (recyclerView), the text, the pictures
 * (recycler), the contact and the submit button.
 */
public final class FragReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final EditText input;

  @NonNull
  public final EditText phone;

  @NonNull
  public final TextView reason;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShapeButton submit;

  /**
   * The parameter order differs from the lookup order in bind. Because input and phone share a
   * type, as do recycler and recyclerView, a swapped argument would still compile but would bind
   * the wrong view.
   */
  private FragReportBinding(@NonNull LinearLayout rootView, @NonNull WActionBar action,
      @NonNull EditText input, @NonNull EditText phone, @NonNull TextView reason,
      @NonNull RecyclerView recycler, @NonNull RecyclerView recyclerView,
      @NonNull ShapeButton submit) {
    this.rootView = rootView;
    this.action = action;
    this.input = input;
    this.phone = phone;
    this.reason = reason;
    this.recycler = recycler;
    this.recyclerView = recyclerView;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so it gets its layout params from parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.frag_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragReportBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the absent view. If several
    // views are absent, the earliest in this sequence is the one reported, with action checked
    // first.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.submit;
      ShapeButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the lookup order. When adding a
      // view, check each argument against the constructor.
      return new FragReportBinding((LinearLayout) rootView, action, input, phone, reason, recycler,
          recyclerView, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
