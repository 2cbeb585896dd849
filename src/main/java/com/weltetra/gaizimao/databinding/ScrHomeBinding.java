/*
 * Binds the views of the scr_home layout to typed fields, so callers reach its thirteen child
 * views without repeated id lookups. A caller either inflates the layout through one of the
 * inflate overloads, which pass the new root to bind, or passes an already inflated root straight
 * to bind. bind looks up each child in a fixed order. It builds the object through the private
 * constructor only when every lookup succeeds, and otherwise throws naming the first id it could
 * not find, so each public field of an instance is non-null.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeTextView;
import com.weltetra.core.widget.CLBanner;
import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;


public final class ScrHomeBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to ConstraintLayout. It is private and reached only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiEditBtn;

  @NonNull
  public final CLBanner bannerView;

  @NonNull
  public final SuperTextView editTextBtn;

  @NonNull
  public final SuperTextView emptyTv;

  @NonNull
  public final SuperTextView enhanceBtn;

  @NonNull
  public final RecyclerView historyRv;

  @NonNull
  public final SuperTextView mattingBtn;

  @NonNull
  public final ShapeTextView moreBtn;

  @NonNull
  public final ImageView primaryActionBtn;

  @NonNull
  public final SuperTextView removePasserbyBtn;

  @NonNull
  public final SuperTextView smartRemoveBtn;

  @NonNull
  public final ImageView splicingBtn;

  @NonNull
  public final ImageView vipIv;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling here.
   */
  private ScrHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView aiEditBtn,
      @NonNull CLBanner bannerView, @NonNull SuperTextView editTextBtn,
      @NonNull SuperTextView emptyTv, @NonNull SuperTextView enhanceBtn,
      @NonNull RecyclerView historyRv, @NonNull SuperTextView mattingBtn,
      @NonNull ShapeTextView moreBtn, @NonNull ImageView primaryActionBtn,
      @NonNull SuperTextView removePasserbyBtn, @NonNull SuperTextView smartRemoveBtn,
      @NonNull ImageView splicingBtn, @NonNull ImageView vipIv) {
    this.rootView = rootView;
    this.aiEditBtn = aiEditBtn;
    this.bannerView = bannerView;
    this.editTextBtn = editTextBtn;
    this.emptyTv = emptyTv;
    this.enhanceBtn = enhanceBtn;
    this.historyRv = historyRv;
    this.mattingBtn = mattingBtn;
    this.moreBtn = moreBtn;
    this.primaryActionBtn = primaryActionBtn;
    this.removePasserbyBtn = removePasserbyBtn;
    this.smartRemoveBtn = smartRemoveBtn;
    this.splicingBtn = splicingBtn;
    this.vipIv = vipIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is inflated without layout params from a parent and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true. Passing true would make
    // inflate return the parent, and bind would then search the wrong root. Here the parent only
    // supplies layout params, and the root is added by hand in the next step. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.scr_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrHomeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path. id is set before
    // each lookup, so after a break it holds the id that was not found. For example, if aiEditBtn
    // and bannerView are found but editTextBtn is not, the message names editTextBtn. Because the
    // order is fixed, only the first missing view in this order is reported when several are
    // absent.
    missingId: {
      id = R.id.aiEditBtn;
      ImageView aiEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (aiEditBtn == null) {
        break missingId;
      }

      id = R.id.bannerView;
      CLBanner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.editTextBtn;
      SuperTextView editTextBtn = ViewBindings.findChildViewById(rootView, id);
      if (editTextBtn == null) {
        break missingId;
      }

      id = R.id.emptyTv;
      SuperTextView emptyTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.enhanceBtn;
      SuperTextView enhanceBtn = ViewBindings.findChildViewById(rootView, id);
      if (enhanceBtn == null) {
        break missingId;
      }

      id = R.id.historyRv;
      RecyclerView historyRv = ViewBindings.findChildViewById(rootView, id);
      if (historyRv == null) {
        break missingId;
      }

      id = R.id.mattingBtn;
      SuperTextView mattingBtn = ViewBindings.findChildViewById(rootView, id);
      if (mattingBtn == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      ShapeTextView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.primaryActionBtn;
      ImageView primaryActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionBtn == null) {
        break missingId;
      }

      id = R.id.removePasserbyBtn;
      SuperTextView removePasserbyBtn = ViewBindings.findChildViewById(rootView, id);
      if (removePasserbyBtn == null) {
        break missingId;
      }

      id = R.id.smartRemoveBtn;
      SuperTextView smartRemoveBtn = ViewBindings.findChildViewById(rootView, id);
      if (smartRemoveBtn == null) {
        break missingId;
      }

      id = R.id.splicingBtn;
      ImageView splicingBtn = ViewBindings.findChildViewById(rootView, id);
      if (splicingBtn == null) {
        break missingId;
      }

      id = R.id.vipIv;
      ImageView vipIv = ViewBindings.findChildViewById(rootView, id);
      if (vipIv == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view. The cast throws ClassCastException
      // if the root passed in is not a ConstraintLayout.
      return new ScrHomeBinding((ConstraintLayout) rootView, aiEditBtn, bannerView, editTextBtn,
          emptyTv, enhanceBtn, historyRv, mattingBtn, moreBtn, primaryActionBtn, removePasserbyBtn,
          smartRemoveBtn, splicingBtn, vipIv);
    }
    // Runs only after a break. It turns the numeric id into its full resource name, of the form
    // package:id/entry, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
