/*
 * Binds the view_edit_prompt_input layout, exposing seven children as final fields beside the
 * ShapeConstraintLayout root: two SuperTextViews, a dismiss image, an edit field, a progress bar,
 * a submit button and a title. inflate creates the tree and delegates to bind, which resolves the
 * children one at a time in the order of its checks and builds the binding only once every child
 * is found.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.shape.view.ShapeEditText;
import com.weltetra.superps.R;
import com.coorchice.library.SuperTextView;

import unnamed.tm0;

public final class ViewEditPromptInputBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final SuperTextView clear;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final ShapeEditText input;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final SuperTextView paste;

  @NonNull
  public final ShapeButton submit;

  @NonNull
  public final TextView title;

  private ViewEditPromptInputBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull SuperTextView clear, @NonNull ImageView dismiss, @NonNull ShapeEditText input,
      @NonNull ProgressBar loading, @NonNull SuperTextView paste, @NonNull ShapeButton submit,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.clear = clear;
    this.dismiss = dismiss;
    this.input = input;
    this.loading = loading;
    this.paste = paste;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditPromptInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditPromptInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects, not parent;
    // parent, if given, still supplies layout params, and a manual attach then requires it to be
    // non-null.
    View root = inflater.inflate(R.layout.view_edit_prompt_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditPromptInputBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // id is reassigned before every lookup, so after a break it holds the first missing child; for
    // example, with clear and dismiss present but input absent, the message carries the resource
    // name of R.id.input, and paste, submit and the later ids are never looked up.
    missingId: {
      id = R.id.clear;
      SuperTextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.input;
      ShapeEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.paste;
      SuperTextView paste = ViewBindings.findChildViewById(rootView, id);
      if (paste == null) {
        break missingId;
      }

      id = R.id.submit;
      ShapeButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is the same alphabetical order
      // as the lookups; the root cast throws ClassCastException for any other root type.
      return new ViewEditPromptInputBinding((ShapeConstraintLayout) rootView, clear, dismiss, input,
          loading, paste, submit, title);
    }
    // The message joins a fixed prefix with getResourceName(id), the full package:type/entry name
    // of the missing view.
    tm0.a("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
