/*
 * Binds the frag_login layout to typed fields. inflate builds the tree from the layout resource
 * and can attach it to a parent, then bind finds the seven required children by id. Only when all
 * of them are present does bind pass them, with the root, to the private constructor; the final
 * fields then stay tied to that one tree.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeLinearLayout;
import com.weltetra.core.shape.view.ShapeCheckBox;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.superps.R;
import com.coorchice.library.SuperTextView;

import unnamed.tm0;

public final class FragLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ShapeCheckBox agree;

  @NonNull
  public final SuperTextView onekey;

  @NonNull
  public final TextView other;

  @NonNull
  public final TextView policy;

  @NonNull
  public final SuperTextView sms;

  @NonNull
  public final ShapeLinearLayout wechat;

  /**
   * The argument order must match the call in bind; onekey and sms are both SuperTextView and
   * other and policy are both TextView, so a swap there would compile but bind the wrong view.
   */
  private FragLoginBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ShapeCheckBox agree, @NonNull SuperTextView onekey, @NonNull TextView other,
      @NonNull TextView policy, @NonNull SuperTextView sms, @NonNull ShapeLinearLayout wechat) {
    this.rootView = rootView;
    this.action = action;
    this.agree = agree;
    this.onekey = onekey;
    this.other = other;
    this.policy = policy;
    this.sms = sms;
    this.wechat = wechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.frag_login, parent, false);
    // A null parent with attachToParent true fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order; if agree and wechat are both absent, agree's id is the one
      // reported.
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.agree;
      ShapeCheckBox agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.onekey;
      SuperTextView onekey = ViewBindings.findChildViewById(rootView, id);
      if (onekey == null) {
        break missingId;
      }

      id = R.id.other;
      TextView other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.policy;
      TextView policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      id = R.id.sms;
      SuperTextView sms = ViewBindings.findChildViewById(rootView, id);
      if (sms == null) {
        break missingId;
      }

      id = R.id.wechat;
      ShapeLinearLayout wechat = ViewBindings.findChildViewById(rootView, id);
      if (wechat == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the root must be a ConstraintLayout for this
      // cast.
      return new FragLoginBinding((ConstraintLayout) rootView, action, agree, onekey, other, policy,
          sms, wechat);
    }
    // id holds the id of the lookup that failed, so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    tm0.a("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
