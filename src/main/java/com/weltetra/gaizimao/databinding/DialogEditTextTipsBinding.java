/*
 * Inflates dialog_edit_text_tips and binds its ConstraintLayout root plus four required children:
 * a TextView, a SuperTextView, an ImageView and a nested ShapeConstraintLayout. Both inflate
 * overloads end in bind. bind resolves each child by ID, exits early with the first ID that is
 * missing, and otherwise builds the object through the private constructor. Fields are public,
 * final and set once, so a returned binding can be read but never re-pointed.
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

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;


public final class DialogEditTextTipsBinding implements ViewBinding {
  /**
   * Declared ConstraintLayout, while topLayout below is a ShapeConstraintLayout. Only the root is
   * cast in bind, and topLayout's type comes from the lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final SuperTextView dismissBtn;

  @NonNull
  public final ImageView previewImage;

  /**
   * A nested layout, but bind treats it like the leaf views: it is found by ID and is required.
   */
  @NonNull
  public final ShapeConstraintLayout topLayout;

  private DialogEditTextTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentTv, @NonNull SuperTextView dismissBtn,
      @NonNull ImageView previewImage, @NonNull ShapeConstraintLayout topLayout) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.dismissBtn = dismissBtn;
    this.previewImage = previewImage;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTextTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached with no parent layout params. The caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTextTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params to the root even though attaching is deferred
    // to the next line.
    View root = inflater.inflate(R.layout.dialog_edit_text_tips, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTextTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first miss. For example, if contentTv and dismissBtn exist but
      // previewImage does not, the loop never reaches topLayout, and previewImage is reported.
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.dismissBtn;
      SuperTextView dismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (dismissBtn == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ShapeConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Only reached when all four lookups found a view, so every constructor argument is
      // non-null.
      return new DialogEditTextTipsBinding((ConstraintLayout) rootView, contentTv, dismissBtn,
          previewImage, topLayout);
    }
    // id holds the last ID tried, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
