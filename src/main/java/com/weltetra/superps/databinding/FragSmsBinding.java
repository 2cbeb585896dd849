/*
 * Gives typed access to the views of the frag_sms layout. inflate creates the tree from that
 * layout and delegates to bind. bind resolves eight children by ID in the same order as the fields
 * and builds the instance only when all are present. A missing child stops the search, and its
 * resource name goes into a message passed to tm0.a.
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

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.shape.view.ShapeCheckBox;
import com.weltetra.core.shape.view.ShapeEditText;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.superps.R;

import unnamed.tm0;

public final class FragSmsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ShapeCheckBox agree;

  @NonNull
  public final ShapeEditText code;

  @NonNull
  public final ShapeEditText phone;

  @NonNull
  public final TextView policy;

  @NonNull
  public final TextView send;

  @NonNull
  public final ShapeButton submit;

  @NonNull
  public final ImageView top;

  private FragSmsBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ShapeCheckBox agree, @NonNull ShapeEditText code, @NonNull ShapeEditText phone,
      @NonNull TextView policy, @NonNull TextView send, @NonNull ShapeButton submit,
      @NonNull ImageView top) {
    this.rootView = rootView;
    this.action = action;
    this.agree = agree;
    this.code = code;
    this.phone = phone;
    this.policy = policy;
    this.send = send;
    this.submit = submit;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSmsBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes no parent, so the root gets no parent-derived layout params
    // and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSmsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns each failed lookup into a jump to the error path below. Since id is
    // set just before each search, a missing code view leaves id at R.id.code even though action
    // and agree were found.
    missingId: {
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

      id = R.id.code;
      ShapeEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.phone;
      ShapeEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.policy;
      TextView policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      id = R.id.send;
      TextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.submit;
      ShapeButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.top;
      ImageView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      return new FragSmsBinding((ConstraintLayout) rootView, action, agree, code, phone, policy,
          send, submit, top);
    }
    // getResourceName maps the numeric ID to its package:type/entry name for the message. The
    // local String may share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    tm0.a("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
