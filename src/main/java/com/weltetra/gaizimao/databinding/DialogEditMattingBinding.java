/*
 * Inflates dialog_edit_matting and binds a ShapeConstraintLayout root with two ImageViews and two
 * TextViews. The one-argument inflate passes a null parent to the three-argument form, which
 * inflates, optionally attaches, then calls bind. bind finds every child by ID before calling the
 * private constructor. Unlike the other bindings in this package, the root here is a
 * ShapeConstraintLayout, and getRoot returns that narrower type.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.gaizimao.R;


public final class DialogEditMattingBinding implements ViewBinding {
  /**
   * bind casts the root view to ShapeConstraintLayout, so the layout's top element must be of that
   * class or a subclass. Otherwise the cast throws ClassCastException.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView confirmIv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView dismissIv;

  @NonNull
  public final TextView titleTv;

  private DialogEditMattingBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView confirmIv, @NonNull TextView contentTv, @NonNull ImageView dismissIv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.confirmIv = confirmIv;
    this.contentTv = contentTv;
    this.dismissIv = dismissIv;
    this.titleTv = titleTv;
  }

  /**
   * The override narrows the return type from View, so callers get the ShapeConstraintLayout
   * without a cast.
   */
  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditMattingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditMattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_edit_matting, parent, false);
    if (attachToParent) {
      // parent must be non-null here; nothing checks it before addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditMattingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block with id still set, so the constructor
    // is skipped.
    missingId: {
      id = R.id.confirmIv;
      ImageView confirmIv = ViewBindings.findChildViewById(rootView, id);
      if (confirmIv == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.dismissIv;
      ImageView dismissIv = ViewBindings.findChildViewById(rootView, id);
      if (dismissIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast needs the root to be a ShapeConstraintLayout. Any missing child has already left
      // the block before this line.
      return new DialogEditMattingBinding((ShapeConstraintLayout) rootView, confirmIv, contentTv,
          dismissIv, titleTv);
    }
    // Turns the stored numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
