/*
 * Gives typed access to the views of the scr_sms layout, whose root is a ConstraintLayout. Both
 * inflate overloads create the layout and pass its root to bind. Callers holding an already
 * inflated root can call bind directly. bind needs all seven child views to exist, and it returns
 * one holder whose view references never change.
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

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.shape.view.ShapeCheckBox;
import com.weltetra.core.shape.view.ShapeEditText;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;


/**
 * Every field is final and set only in the private constructor, so once bind returns, each field
 * stays tied to the same view.
 */
public final class ScrSmsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeCheckBox agreeCheckBox;

  @NonNull
  public final ShapeEditText codeEt;

  @NonNull
  public final ShapeButton loginBtn;

  @NonNull
  public final ShapeEditText phoneEt;

  @NonNull
  public final TextView policyTv;

  @NonNull
  public final TextView sendCodeTv;

  @NonNull
  public final WActionBar topActionBar;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded;
   * no field can be null.
   */
  private ScrSmsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeCheckBox agreeCheckBox, @NonNull ShapeEditText codeEt,
      @NonNull ShapeButton loginBtn, @NonNull ShapeEditText phoneEt, @NonNull TextView policyTv,
      @NonNull TextView sendCodeTv, @NonNull WActionBar topActionBar) {
    this.rootView = rootView;
    this.agreeCheckBox = agreeCheckBox;
    this.codeEt = codeEt;
    this.loginBtn = loginBtn;
    this.phoneEt = phoneEt;
    this.policyTv = policyTv;
    this.sendCodeTv = sendCodeTv;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the new root is left detached and gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrSmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False is passed and attaching is done below, but a non-null parent still lets LayoutInflater
    // build the root's layout params for that parent type.
    View root = inflater.inflate(R.layout.scr_sms, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrSmsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the null check, so a break leaves id on the first view that
    // is missing. Example: if phoneEt is absent, agreeCheckBox, codeEt and loginBtn are found, id
    // stays R.id.phoneEt, and the three later views are never searched.
    missingId: {
      id = R.id.agreeCheckBox;
      ShapeCheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.codeEt;
      ShapeEditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      ShapeButton loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.phoneEt;
      ShapeEditText phoneEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneEt == null) {
        break missingId;
      }

      id = R.id.policyTv;
      TextView policyTv = ViewBindings.findChildViewById(rootView, id);
      if (policyTv == null) {
        break missingId;
      }

      id = R.id.sendCodeTv;
      TextView sendCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeTv == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      // The root must really be a ConstraintLayout. Any other root type throws ClassCastException
      // here, even when all seven children were found.
      return new ScrSmsBinding((ConstraintLayout) rootView, agreeCheckBox, codeEt, loginBtn,
          phoneEt, policyTv, sendCodeTv, topActionBar);
    }
    // Reached only after a failed lookup. The missing id's resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
