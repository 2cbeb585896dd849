/*
 * Holds typed references to the children of the frag_result layout so callers reach each view
 * through a final field. Both inflate overloads build the tree and pass its root to bind. bind
 * looks up eight required children in a fixed order and builds the object only when every one is
 * found. Otherwise it reports the first missing ID through tm0.a.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.superps.R;
import com.luck.picture.lib.photoview.PhotoView;

import unnamed.tm0;

public final class FragResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final ImageView ai;

  @NonNull
  public final ImageView contrast;

  @NonNull
  public final ImageView error;

  @NonNull
  public final PhotoView image;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView original;

  @NonNull
  public final ShapeButton save;

  private FragResultBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull ImageView ai, @NonNull ImageView contrast, @NonNull ImageView error,
      @NonNull PhotoView image, @NonNull ProgressBar loading, @NonNull ImageView original,
      @NonNull ShapeButton save) {
    this.rootView = rootView;
    this.action = action;
    this.ai = ai;
    this.contrast = contrast;
    this.error = error;
    this.image = image;
    this.loading = loading;
    this.original = original;
    this.save = save;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater derive layout params from the
    // parent without attaching the view. Attaching happens below only on request, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.frag_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragResultBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its ID in id before searching, so breaking out leaves id naming the
    // first absent view. For example, with action present and ai missing, id ends as R.id.ai and
    // the later lookups never run.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.ai;
      ImageView ai = ViewBindings.findChildViewById(rootView, id);
      if (ai == null) {
        break missingId;
      }

      id = R.id.contrast;
      ImageView contrast = ViewBindings.findChildViewById(rootView, id);
      if (contrast == null) {
        break missingId;
      }

      id = R.id.error;
      ImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.image;
      PhotoView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.original;
      ImageView original = ViewBindings.findChildViewById(rootView, id);
      if (original == null) {
        break missingId;
      }

      id = R.id.save;
      ShapeButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new FragResultBinding((ConstraintLayout) rootView, action, ai, contrast, error, image,
          loading, original, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    tm0.a("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
