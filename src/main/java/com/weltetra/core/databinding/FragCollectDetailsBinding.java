/*
 * Gives typed access to the action bar, heading and list of frag_collect_details. inflate builds
 * the views from the layout and passes the root to bind. bind checks for the three children by id
 * and throws at the first missing one; otherwise it returns a binding holding them. A view already
 * inflated from this layout can go straight to bind.
 */
package com.weltetra.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.R;
import com.weltetra.core.widget.WActionBar;


/**
 * Binds frag_collect_details: the list heading and the list of collected items.
 */
public final class FragCollectDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private FragCollectDetailsBinding(@NonNull LinearLayout rootView, @NonNull WActionBar action,
      @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.action = action;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragCollectDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the root's layout_ attributes wait until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragCollectDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here by hand only when asked, which needs a non-null parent; passing
    // parent to the inflater only sets layout params.
    View root = inflater.inflate(R.layout.frag_collect_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragCollectDetailsBinding bind(@NonNull View rootView) {
    // The order is action, title, recyclerView. id is set before each lookup, so if title is
    // missing the error names title and recyclerView is not searched.
    int id;
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragCollectDetailsBinding((LinearLayout) rootView, action, recyclerView, title);
    }
    // Only a break reaches this point; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
