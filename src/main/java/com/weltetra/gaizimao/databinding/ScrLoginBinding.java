/*
 * Binds the views of the scr_login layout to seven typed fields. The inflate overloads create the
 * layout and pass its root to bind, while a caller that already holds an inflated root can call
 * bind directly. bind resolves the children one by one and constructs the object only when all
 * seven are present. Otherwise it throws a NullPointerException naming the first missing id, so a
 * returned instance never holds a null field.
 */
package com.weltetra.gaizimao.databinding;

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
import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;


public final class ScrLoginBinding implements ViewBinding {
  /**
   * The root that bind received, returned by getRoot for the caller to attach or display.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeCheckBox agreeCheckBox;

  @NonNull
  public final SuperTextView oneKeyLoginBtn;

  @NonNull
  public final TextView otherLoginTv;

  @NonNull
  public final TextView policyTv;

  @NonNull
  public final SuperTextView smsLoginBtn;

  @NonNull
  public final WActionBar topActionBar;

  @NonNull
  public final ShapeLinearLayout wechatLoginLayout;

  /**
   * Only bind calls this, after confirming each view exists, so the non-null annotations hold for
   * every instance.
   */
  private ScrLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeCheckBox agreeCheckBox, @NonNull SuperTextView oneKeyLoginBtn,
      @NonNull TextView otherLoginTv, @NonNull TextView policyTv,
      @NonNull SuperTextView smsLoginBtn, @NonNull WActionBar topActionBar,
      @NonNull ShapeLinearLayout wechatLoginLayout) {
    this.rootView = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.oneKeyLoginBtn = oneKeyLoginBtn;
    this.otherLoginTv = otherLoginTv;
    this.policyTv = policyTv;
    this.smsLoginBtn = smsLoginBtn;
    this.topActionBar = topActionBar;
    this.wechatLoginLayout = wechatLoginLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's root rather than the parent,
    // which is what bind must search. Attaching happens separately below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.scr_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id first and breaks out on a null result, so the code after the block
    // knows exactly which lookup failed. For example, if agreeCheckBox and oneKeyLoginBtn are
    // found but otherLoginTv is not, id equals R.id.otherLoginTv at the break.
    missingId: {
      id = R.id.agreeCheckBox;
      ShapeCheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.oneKeyLoginBtn;
      SuperTextView oneKeyLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyLoginBtn == null) {
        break missingId;
      }

      id = R.id.otherLoginTv;
      TextView otherLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginTv == null) {
        break missingId;
      }

      id = R.id.policyTv;
      TextView policyTv = ViewBindings.findChildViewById(rootView, id);
      if (policyTv == null) {
        break missingId;
      }

      id = R.id.smsLoginBtn;
      SuperTextView smsLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (smsLoginBtn == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      id = R.id.wechatLoginLayout;
      ShapeLinearLayout wechatLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (wechatLoginLayout == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ScrLoginBinding((ConstraintLayout) rootView, agreeCheckBox, oneKeyLoginBtn,
          otherLoginTv, policyTv, smsLoginBtn, topActionBar, wechatLoginLayout);
    }
    // Resolves the failing id to its resource name so the exception message identifies the view by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
