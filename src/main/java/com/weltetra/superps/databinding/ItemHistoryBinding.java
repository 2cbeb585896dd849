/*
 * Binds the item_history layout: a ShapeConstraintLayout root with an error image, a rounded
 * image, a progress bar and a ShapeCheckBox. inflate creates the tree and bind resolves these four
 * children in that order. It returns a binding only when all are found, and otherwise passes the
 * first missing ID's resource name to tm0.a. The object only holds view references.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.core.shape.view.ShapeCheckBox;
import com.weltetra.superps.R;
import com.makeramen.roundedimageview.RoundedImageView;

import unnamed.tm0;

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView error;

  /**
   * Typed as RoundedImageView from the roundedimageview library. The layout element with ID image
   * must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView image;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ShapeCheckBox select;

  private ItemHistoryBinding(@NonNull ShapeConstraintLayout rootView, @NonNull ImageView error,
      @NonNull RoundedImageView image, @NonNull ProgressBar loading, @NonNull ShapeCheckBox select) {
    this.rootView = rootView;
    this.error = error;
    this.image = image;
    this.loading = loading;
    this.select = select;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id is rewritten before each of the four searches, so a break reports the view being searched
    // at that moment. If error and image exist but loading is missing, the message names loading
    // and select is not checked.
    missingId: {
      id = R.id.error;
      ImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.image;
      RoundedImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.select;
      ShapeCheckBox select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      return new ItemHistoryBinding((ShapeConstraintLayout) rootView, error, image, loading,
          select);
    }
    String missingId = rootView.getResources().getResourceName(id);
    tm0.a("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
