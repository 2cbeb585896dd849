/*
 * Inflates frag_identity and binds its ConstraintLayout root with two required children, a
 * WActionBar and a RecyclerView. The one-argument inflate passes a null parent to the
 * three-argument form, which inflates, optionally attaches, then calls bind. bind returns an
 * instance only after both lookups succeed; otherwise it throws naming the first missing ID.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;


public final class FragIdentityBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the inflated root to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WActionBar action;

  @NonNull
  public final RecyclerView recyclerView;

  private FragIdentityBinding(@NonNull ConstraintLayout rootView, @NonNull WActionBar action,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.action = action;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root itself.
    View root = inflater.inflate(R.layout.frag_identity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragIdentityBinding bind(@NonNull View rootView) {
    int id;
    // With action present but recyclerView missing, the block exits at the second check, and id
    // holds R.id.recyclerView for the message.
    missingId: {
      id = R.id.action;
      WActionBar action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only reached when both views were found.
      return new FragIdentityBinding((ConstraintLayout) rootView, action, recyclerView);
    }
    // Converts the failing numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
