/*
 * Gives typed access to the views of frag_setting. Both inflate overloads end in bind, which looks
 * up each required child by id in a fixed order, from action through btn2 to btn10, and stores
 * them in final fields. If any one is absent, bind throws and names the first id it could not
 * find. Callers then reach the rows through the btn fields and the layout through getRoot.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.widget.TitleView;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;


/**
 * Binds frag_setting: the action bar and the setting rows btn2 to btn10, all required.
 */
public final class FragSettingBinding implements ViewBinding {
  /**
   * bind casts the view it gets to this type, so frag_setting must have a LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WActionBar action;

  /**
   * The rows start at btn2; there is no btn1 field.
   */
  @NonNull
  public final TitleView btn2;

  @NonNull
  public final TitleView btn3;

  @NonNull
  public final TitleView btn4;

  @NonNull
  public final TitleView btn5;

  @NonNull
  public final TitleView btn6;

  @NonNull
  public final TitleView btn7;

  @NonNull
  public final TitleView btn8;

  @NonNull
  public final TitleView btn9;

  @NonNull
  public final TitleView btn10;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private FragSettingBinding(@NonNull LinearLayout rootView, @NonNull WActionBar action,
      @NonNull TitleView btn2, @NonNull TitleView btn3, @NonNull TitleView btn4,
      @NonNull TitleView btn5, @NonNull TitleView btn6, @NonNull TitleView btn7,
      @NonNull TitleView btn8, @NonNull TitleView btn9, @NonNull TitleView btn10) {
    this.rootView = rootView;
    this.action = action;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btn10 = btn10;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The explicit addView below runs only when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.frag_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSettingBinding bind(@NonNull View rootView) {
    // Declared outside the block so the code after it can still read the last id tried.
    int id;
    // id is reassigned before every lookup. Breaking out leaves it on the first view that could
    // not be found, and that is the one reported.
    missingId: {
      id = R.id.action;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.btn2;
      TitleView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      TitleView btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      TitleView btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      TitleView btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      TitleView btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn7;
      TitleView btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn8;
      TitleView btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn9;
      TitleView btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btn10;
      TitleView btn10 = ViewBindings.findChildViewById(rootView, id);
      if (btn10 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new FragSettingBinding((LinearLayout) rootView, action, btn2, btn3, btn4, btn5, btn6,
          btn7, btn8, btn9, btn10);
    }
    // getResourceName gives the full package:type/entry form, e.g. a name ending in id/btn5 when
    // btn5 is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here when binding, not later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
