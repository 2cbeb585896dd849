/*
 * Gives typed access to the agreement text and the two buttons of dialog_first_xiyi. inflate
 * builds the views and passes the root to bind. bind finds all three children by id and throws
 * when one is absent; otherwise it returns a binding that holds them. bind can also be used on a
 * view inflated elsewhere from this layout.
 */
package com.weltetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.R;


/**
 * Binds dialog_first_xiyi, the first-start consent dialog: the agreement text and the refuse
 * and agree buttons.
 */
public final class DialogFirstXiyiBinding implements ViewBinding {
  /**
   * getRoot returns this view; because bind casts to LinearLayout, the layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView message;

  private DialogFirstXiyiBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView confirm, @NonNull TextView message) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirstXiyiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirstXiyiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; it is added below only on request, and that step
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_first_xiyi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirstXiyiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order is message, cancel, confirm. When one is not found, id still holds it and the
      // block is left, so the exception after it names that view.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      return new DialogFirstXiyiBinding((LinearLayout) rootView, cancel, confirm, message);
    }
    // Reached only through a break; a complete layout returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
