/*
 * Holds the views of the frag_preference layout for typed access. inflate creates the view tree
 * and passes its root to bind, which looks up the action bar and the switch by id and stops at the
 * first one it cannot find. An instance exists only when both were found, so neither field is ever
 * null.
 */
package com.weltetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.R;
import com.weltetra.core.widget.WActionBar;


/**
 * Binds frag_preference: the AI mark switch.
 */
public final class FragPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final SwitchCompat aiSwitch;

  /**
   * Private, so bind is the only way to build an instance.
   */
  private FragPreferenceBinding(@NonNull LinearLayout rootView, @NonNull WActionBar action,
      @NonNull SwitchCompat aiSwitch) {
    this.rootView = rootView;
    this.action = action;
    this.aiSwitch = aiSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater take layout params from parent without attaching the root;
    // addView attaches it afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view. The lookups run
    // in order, so only the first absent id is reported.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.aiSwitch;
      SwitchCompat aiSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aiSwitch == null) {
        break missingId;
      }

      return new FragPreferenceBinding((LinearLayout) rootView, action, aiSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
