/*
 * Gives typed access to the label and image of the vw_pic_menu layout: inflate builds the layout
 * and passes its root to bind, which finds menuTv and then previewImage and throws
 * NullPointerException naming the first id that is absent.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.gaizimao.R;


/**
 * Binds vw_pic_menu, the image and label of one bottom menu item.
 */
public final class VwPicMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuTv;

  @NonNull
  public final ImageView previewImage;

  /**
   * Private, so instances come only from bind with both views found.
   */
  private VwPicMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView menuTv,
      @NonNull ImageView previewImage) {
    this.rootView = rootView;
    this.menuTv = menuTv;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VwPicMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VwPicMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; a true attachToParent then adds the root
    // with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.vw_pic_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VwPicMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuTv;
      TextView menuTv = ViewBindings.findChildViewById(rootView, id);
      if (menuTv == null) {
        break missingId;
      }

      // The same previewImage id appears in item_history; lookups stay inside rootView, so the two
      // layouts do not collide.
      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new VwPicMenuBinding((LinearLayout) rootView, menuTv, previewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
