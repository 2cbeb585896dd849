/*
 * Binds the view_edit_text_input layout, keeping nine children with the ShapeConstraintLayout
 * root: a dismiss image, a constraint Group, a progress bar, two edit fields named old and
 * replace, a submit button and three title texts. inflate creates the tree and passes it to bind,
 * which finds each child in turn and builds the binding only when all nine exist; the first absent
 * one is named in a message to tm0.a.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.layout.ShapeConstraintLayout;
import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.shape.view.ShapeEditText;
import com.weltetra.superps.R;

import unnamed.tm0;

public final class ViewEditTextInputBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView dismiss;

  /**
   * A ConstraintLayout Group is a helper that applies its visibility to the views it references;
   * it is not an editable field itself.
   */
  @NonNull
  public final Group input;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ShapeEditText old;

  @NonNull
  public final ShapeEditText replace;

  @NonNull
  public final ShapeButton submit;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  private ViewEditTextInputBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView dismiss, @NonNull Group input, @NonNull ProgressBar loading,
      @NonNull ShapeEditText old, @NonNull ShapeEditText replace, @NonNull ShapeButton submit,
      @NonNull TextView title, @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.dismiss = dismiss;
    this.input = input;
    this.loading = loading;
    this.old = old;
    this.replace = replace;
    this.submit = submit;
    this.title = title;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back for bind to cast; parent only supplies
    // layout params, and the optional addView needs it to be non-null.
    View root = inflater.inflate(R.layout.view_edit_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditTextInputBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // The nine lookups run in alphabetical order of their ids, each reassigning id first; for
    // example, if title1 is missing, seven lookups succeed, id ends at R.id.title1 and title2 is
    // never searched.
    missingId: {
      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.input;
      Group input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.old;
      ShapeEditText old = ViewBindings.findChildViewById(rootView, id);
      if (old == null) {
        break missingId;
      }

      id = R.id.replace;
      ShapeEditText replace = ViewBindings.findChildViewById(rootView, id);
      if (replace == null) {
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

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      // title, title1 and title2 share one type, so only their position in this call ties each to
      // its field; the root cast throws ClassCastException for any other root type.
      return new ViewEditTextInputBinding((ShapeConstraintLayout) rootView, dismiss, input, loading,
          old, replace, submit, title, title1, title2);
    }
    // The message pairs a fixed prefix with the full resource name of whichever id ended the
    // lookups.
    tm0.a("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
