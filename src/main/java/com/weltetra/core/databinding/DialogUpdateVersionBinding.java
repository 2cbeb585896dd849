/*
 * Gives typed access to the seven views of dialog_update_version. Either inflate overload inflates
 * the layout and calls bind on its root. bind looks up each child by resource id, throws at the
 * first missing one, and otherwise builds the binding. Field names are camel-case forms of the
 * snake-case ids; for example, txtUpdateVersionConfirm comes from txt_update_version_confirm.
 */
package com.weltetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.R;


/**
 * Binds dialog_update_version: the card with its picture, title, version and update notes, the
 * submit button, and the close icon under the card.
 */
public final class DialogUpdateVersionBinding implements ViewBinding {
  /**
   * The root returned by getRoot; a LinearLayout because bind casts the given root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout conBg;

  @NonNull
  public final ConstraintLayout conUpdateVersionSubmit;

  @NonNull
  public final ImageView imgUpdateDismiss;

  @NonNull
  public final ImageView imgUpdateVersion;

  @NonNull
  public final TextView txtUpdateVersion;

  @NonNull
  public final TextView txtUpdateVersionConfirm;

  @NonNull
  public final TextView txtVersionData;

  /**
   * Parameters come in the fields' declaration order; bind supplies them after checking each one
   * for null.
   */
  private DialogUpdateVersionBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout conBg, @NonNull ConstraintLayout conUpdateVersionSubmit,
      @NonNull ImageView imgUpdateDismiss, @NonNull ImageView imgUpdateVersion,
      @NonNull TextView txtUpdateVersion, @NonNull TextView txtUpdateVersionConfirm,
      @NonNull TextView txtVersionData) {
    this.rootView = rootView;
    this.conBg = conBg;
    this.conUpdateVersionSubmit = conUpdateVersionSubmit;
    this.imgUpdateDismiss = imgUpdateDismiss;
    this.imgUpdateVersion = imgUpdateVersion;
    this.txtUpdateVersion = txtUpdateVersion;
    this.txtUpdateVersionConfirm = txtUpdateVersionConfirm;
    this.txtVersionData = txtVersionData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout_ attributes are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root joins it through addView below only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_update_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateVersionBinding bind(@NonNull View rootView) {
    // Lookups go con_bg, img_update_version, txt_update_version, txt_version_data,
    // txt_update_version_confirm, con_update_version_submit, img_update_dismiss. id is updated
    // before each one, so a break leaves it at the missing view. If only img_update_dismiss is
    // absent, the six before it are found and the error names img_update_dismiss.
    int id;
    missingId: {
      id = R.id.con_bg;
      ConstraintLayout conBg = ViewBindings.findChildViewById(rootView, id);
      if (conBg == null) {
        break missingId;
      }

      id = R.id.img_update_version;
      ImageView imgUpdateVersion = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdateVersion == null) {
        break missingId;
      }

      id = R.id.txt_update_version;
      TextView txtUpdateVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateVersion == null) {
        break missingId;
      }

      id = R.id.txt_version_data;
      TextView txtVersionData = ViewBindings.findChildViewById(rootView, id);
      if (txtVersionData == null) {
        break missingId;
      }

      id = R.id.txt_update_version_confirm;
      TextView txtUpdateVersionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtUpdateVersionConfirm == null) {
        break missingId;
      }

      id = R.id.con_update_version_submit;
      ConstraintLayout conUpdateVersionSubmit = ViewBindings.findChildViewById(rootView, id);
      if (conUpdateVersionSubmit == null) {
        break missingId;
      }

      id = R.id.img_update_dismiss;
      ImageView imgUpdateDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imgUpdateDismiss == null) {
        break missingId;
      }

      return new DialogUpdateVersionBinding((LinearLayout) rootView, conBg, conUpdateVersionSubmit,
          imgUpdateDismiss, imgUpdateVersion, txtUpdateVersion, txtUpdateVersionConfirm,
          txtVersionData);
    }
    // Reached only by a break; getResourceName turns the int id into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
