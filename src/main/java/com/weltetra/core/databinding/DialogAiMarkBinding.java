/*
 * Gives typed access to the views of dialog_ai_mark. Either inflate overload builds the views and
 * delegates to bind. bind locates the five required children by id and throws if any is absent, so
 * a returned binding holds a reference to each of them. Callers read the public fields; the
 * binding itself does no further lookups.
 */
package com.weltetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.R;


/**
 * Binds dialog_ai_mark: the AI mark switch, the duty notice shown while the mark is off, and
 * the "do not ask again" radio with its label.
 */
public final class DialogAiMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat aiSwitch;

  @NonNull
  public final TextView ignore;

  @NonNull
  public final TextView point;

  @NonNull
  public final RadioButton radio;

  @NonNull
  public final TextView submit;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private DialogAiMarkBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat aiSwitch,
      @NonNull TextView ignore, @NonNull TextView point, @NonNull RadioButton radio,
      @NonNull TextView submit) {
    this.rootView = rootView;
    this.aiSwitch = aiSwitch;
    this.ignore = ignore;
    this.point = point;
    this.radio = radio;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve the root's layout params. Attaching happens separately
    // and only on request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_ai_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiMarkBinding bind(@NonNull View rootView) {
    // Lookups run aiSwitch, point, radio, ignore, submit. The first one not found ends the labeled
    // block with id still set to it: a layout without radio reports radio even if ignore is
    // missing too.
    int id;
    missingId: {
      id = R.id.aiSwitch;
      SwitchCompat aiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aiSwitch == null) {
        break missingId;
      }

      id = R.id.point;
      TextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.radio;
      RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.ignore;
      TextView ignore = ViewBindings.findChildViewById(rootView, id);
      if (ignore == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new DialogAiMarkBinding((LinearLayout) rootView, aiSwitch, ignore, point, radio,
          submit);
    }
    // The numeric id is turned into its resource name so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
