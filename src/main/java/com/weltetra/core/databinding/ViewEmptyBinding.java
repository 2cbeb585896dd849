/*
 * Binds view_empty, whose root is a FrameLayout. bind resolves the ids empty_pic, empty_txt and
 * progress under that root and maps them to the camelCase fields emptyPic, emptyTxt and progress.
 * Any lookup that fails throws a NullPointerException naming the missing id.
 */
package com.weltetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.R;
import com.weltetra.core.widget.CircleGatherView;


/**
 * Binds view_empty, the empty and loading state of lists and EmptyView: picture, text and the
 * loading circles.
 */
public final class ViewEmptyBinding implements ViewBinding {
  /**
   * The field is typed as FrameLayout, so getRoot returns it without a cast; bind requires the
   * root to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView emptyPic;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final CircleGatherView progress;

  private ViewEmptyBinding(@NonNull FrameLayout rootView, @NonNull ImageView emptyPic,
      @NonNull TextView emptyTxt, @NonNull CircleGatherView progress) {
    this.rootView = rootView;
    this.emptyPic = emptyPic;
    this.emptyTxt = emptyTxt;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. The optional addView attaches the root
    // afterwards, and with attachToParent true a null parent would fail there.
    View root = inflater.inflate(R.layout.view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run empty_pic, then empty_txt, then progress. id is set before each one, so a
    // break carries the first missing id to the exception below.
    missingId: {
      id = R.id.empty_pic;
      ImageView emptyPic = ViewBindings.findChildViewById(rootView, id);
      if (emptyPic == null) {
        break missingId;
      }

      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.progress;
      CircleGatherView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new ViewEmptyBinding((FrameLayout) rootView, emptyPic, emptyTxt, progress);
    }
    // The message uses the layout's id name, such as ...:id/empty_txt, not the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
