/*
 * Gives typed access to the button, wave rings, dot and time text of act_record_audio. inflate
 * turns the layout into views and passes the root to bind. bind finds each required child by id in
 * a fixed order and then calls the private constructor. Calling bind directly on an already
 * inflated view skips the inflation step. After that the binding keeps the views it was built with
 * and does no further lookups.
 */
package com.weltetra.core.databinding;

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

import com.weltetra.core.R;
import com.weltetra.core.widget.WaveView;


/**
 * Binds act_record_audio: the record button with its three wave rings, the blinking dot and
 * the elapsed time.
 */
public final class ActRecordAudioBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the layout; bind casts its argument to this type, so the
   * layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View point;

  @NonNull
  public final ImageView start;

  @NonNull
  public final TextView time;

  @NonNull
  public final WaveView wave;

  @NonNull
  public final WaveView wave1;

  @NonNull
  public final WaveView wave2;

  private ActRecordAudioBinding(@NonNull ConstraintLayout rootView, @NonNull View point,
      @NonNull ImageView start, @NonNull TextView time, @NonNull WaveView wave,
      @NonNull WaveView wave1, @NonNull WaveView wave2) {
    this.rootView = rootView;
    this.point = point;
    this.start = start;
    this.time = time;
    this.wave = wave;
    this.wave1 = wave1;
    this.wave2 = wave2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout_ attributes on the root are not applied until the view
    // is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_record_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActRecordAudioBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view. The order is
    // wave2, wave1, wave, start, point, time. If both wave1 and time were absent, the error would
    // name wave1, because the search stops at the first miss.
    int id;
    missingId: {
      id = R.id.wave2;
      WaveView wave2 = ViewBindings.findChildViewById(rootView, id);
      if (wave2 == null) {
        break missingId;
      }

      id = R.id.wave1;
      WaveView wave1 = ViewBindings.findChildViewById(rootView, id);
      if (wave1 == null) {
        break missingId;
      }

      id = R.id.wave;
      WaveView wave = ViewBindings.findChildViewById(rootView, id);
      if (wave == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.point;
      View point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The arguments follow the declaration order of the fields, not the lookup order above.
      return new ActRecordAudioBinding((ConstraintLayout) rootView, point, start, time, wave, wave1,
          wave2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
