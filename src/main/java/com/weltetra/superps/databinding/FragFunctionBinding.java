/*
 * Binds the frag_function layout to typed fields. inflate builds the view tree from the layout
 * resource and can attach it to a parent. bind then looks up each required child by id, and only
 * when all seventeen are found does it pass them with the root to the private constructor. Every
 * field is final and set once, so a binding stays tied to the one tree it was built from; callers
 * reach the views through the public fields and getRoot.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.widget.WActionBar;
import com.weltetra.superps.R;

import unnamed.tm0;

public final class FragFunctionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; typed as ConstraintLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ConstraintLayout con1;

  @NonNull
  public final ConstraintLayout con2;

  @NonNull
  public final ConstraintLayout con3;

  @NonNull
  public final ConstraintLayout con4;

  @NonNull
  public final ImageView img10;

  @NonNull
  public final ImageView img11;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final ImageView img4;

  @NonNull
  public final ImageView img5;

  @NonNull
  public final ImageView img6;

  @NonNull
  public final ImageView img7;

  @NonNull
  public final ImageView img8;

  @NonNull
  public final ImageView img9;

  @NonNull
  public final TextView txt1;

  @NonNull
  public final TextView txt2;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The argument order must match the call in bind: many arguments share a type, so swapping
   * two of them would still compile but bind the wrong view.
   */
  private FragFunctionBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ConstraintLayout con1, @NonNull ConstraintLayout con2, @NonNull ConstraintLayout con3,
      @NonNull ConstraintLayout con4, @NonNull ImageView img10, @NonNull ImageView img11,
      @NonNull ImageView img2, @NonNull ImageView img3, @NonNull ImageView img4,
      @NonNull ImageView img5, @NonNull ImageView img6, @NonNull ImageView img7,
      @NonNull ImageView img8, @NonNull ImageView img9, @NonNull TextView txt1,
      @NonNull TextView txt2) {
    this.rootView = rootView;
    this.action = action;
    this.con1 = con1;
    this.con2 = con2;
    this.con3 = con3;
    this.con4 = con4;
    this.img10 = img10;
    this.img11 = img11;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.img5 = img5;
    this.img6 = img6;
    this.img7 = img7;
    this.img8 = img8;
    this.img9 = img9;
    this.txt1 = txt1;
    this.txt2 = txt2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was given to bind, which is the tree the public fields point
    // into.
    return rootView;
  }

  @NonNull
  public static FragFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached; the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but never attaches here, so the inflater can use the parent to build the
    // root's layout params while attaching stays under this method's control.
    View root = inflater.inflate(R.layout.frag_function, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so both paths hand bind the same root view.
    return bind(root);
  }

  @NonNull
  public static FragFunctionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, and the first id not found is the one reported; for example,
      // if both con1 and img2 are absent, con1's id is named in the message.
      id = R.id.action;
      // findChildViewById searches the children of rootView, not rootView itself, and returns the
      // match typed as the variable it is assigned to.
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.con1;
      ConstraintLayout con1 = ViewBindings.findChildViewById(rootView, id);
      if (con1 == null) {
        break missingId;
      }

      id = R.id.con2;
      ConstraintLayout con2 = ViewBindings.findChildViewById(rootView, id);
      if (con2 == null) {
        break missingId;
      }

      id = R.id.con3;
      ConstraintLayout con3 = ViewBindings.findChildViewById(rootView, id);
      if (con3 == null) {
        break missingId;
      }

      id = R.id.con4;
      ConstraintLayout con4 = ViewBindings.findChildViewById(rootView, id);
      if (con4 == null) {
        break missingId;
      }

      id = R.id.img10;
      ImageView img10 = ViewBindings.findChildViewById(rootView, id);
      if (img10 == null) {
        break missingId;
      }

      id = R.id.img11;
      ImageView img11 = ViewBindings.findChildViewById(rootView, id);
      if (img11 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView img3 = ViewBindings.findChildViewById(rootView, id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView img4 = ViewBindings.findChildViewById(rootView, id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.img5;
      ImageView img5 = ViewBindings.findChildViewById(rootView, id);
      if (img5 == null) {
        break missingId;
      }

      id = R.id.img6;
      ImageView img6 = ViewBindings.findChildViewById(rootView, id);
      if (img6 == null) {
        break missingId;
      }

      id = R.id.img7;
      ImageView img7 = ViewBindings.findChildViewById(rootView, id);
      if (img7 == null) {
        break missingId;
      }

      id = R.id.img8;
      ImageView img8 = ViewBindings.findChildViewById(rootView, id);
      if (img8 == null) {
        break missingId;
      }

      id = R.id.img9;
      ImageView img9 = ViewBindings.findChildViewById(rootView, id);
      if (img9 == null) {
        break missingId;
      }

      id = R.id.txt1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.txt2;
      TextView txt2 = ViewBindings.findChildViewById(rootView, id);
      if (txt2 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the root of frag_function to
      // be a ConstraintLayout.
      return new FragFunctionBinding((ConstraintLayout) rootView, action, con1, con2, con3, con4,
          img10, img11, img2, img3, img4, img5, img6, img7, img8, img9, txt1, txt2);
    }
    // id still holds the value set just before the failed lookup, so getResourceName turns it into
    // the full resource name used in the message text.
    String missingId = rootView.getResources().getResourceName(id);
    tm0.a("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
