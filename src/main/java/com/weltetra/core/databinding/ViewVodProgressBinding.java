/*
 * Binds view_vod_progress under a FrameLayout root. bind finds progress, seekBar and time in that
 * order and builds the binding only after all three are found, so no field is null. inflate builds
 * the tree and leaves the lookups to bind.
 */
package com.weltetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.R;


/**
 * Binds view_vod_progress: the thin play progress, the seek bar over it and the time shown
 * while seeking.
 */
public final class ViewVodProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a view separate from seekBar, so setting the progress of one leaves the other
   * unchanged.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView time;

  private ViewVodProgressBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progress,
      @NonNull SeekBar seekBar, @NonNull TextView time) {
    this.rootView = rootView;
    this.progress = progress;
    this.seekBar = seekBar;
    this.time = time;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVodProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVodProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so the root still gets parent's layout params. addView then attaches
    // it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_vod_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVodProgressBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets a break hand the missing id to the code after the block.
    // progress is checked first, then seekBar, then time.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ViewVodProgressBinding((FrameLayout) rootView, progress, seekBar, time);
    }
    // The id is resolved to its resource name for the message, such as ...:id/seekBar, before the
    // NullPointerException is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
