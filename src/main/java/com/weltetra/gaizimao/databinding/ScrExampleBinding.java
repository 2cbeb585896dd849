/*
 * Binds the scr_example layout to four typed view references plus its ConstraintLayout root.
 * inflate builds the tree and passes it to bind, which looks up each view by id in a fixed order
 * and throws on the first one absent. A returned binding therefore has every field filled.
 */
package com.weltetra.gaizimao.databinding;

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
import com.weltetra.gaizimao.R;


public final class ScrExampleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView exampleVipIv;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final WActionBar topActionBar;

  /**
   * Declared as TextView, so the view with id unlockBtn can be a TextView or any subclass of it,
   * such as a Button.
   */
  @NonNull
  public final TextView unlockBtn;

  private ScrExampleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView exampleVipIv,
      @NonNull ImageView previewImage, @NonNull WActionBar topActionBar,
      @NonNull TextView unlockBtn) {
    this.rootView = rootView;
    this.exampleVipIv = exampleVipIv;
    this.previewImage = previewImage;
    this.topActionBar = topActionBar;
    this.unlockBtn = unlockBtn;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which is the view to add to the screen
   * or return from a fragment.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater gets null, so the root's layout_ attributes produce no
   * LayoutParams until the caller adds the view to a parent.
   */
  @NonNull
  public static ScrExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scr_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrExampleBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides the error: if both previewImage and unlockBtn were absent, id
    // would still hold R.id.previewImage when the break fires, and unlockBtn would never be
    // searched.
    missingId: {
      id = R.id.exampleVipIv;
      ImageView exampleVipIv = ViewBindings.findChildViewById(rootView, id);
      if (exampleVipIv == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      id = R.id.unlockBtn;
      TextView unlockBtn = ViewBindings.findChildViewById(rootView, id);
      if (unlockBtn == null) {
        break missingId;
      }

      return new ScrExampleBinding((ConstraintLayout) rootView, exampleVipIv, previewImage,
          topActionBar, unlockBtn);
    }
    // getResourceName throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
