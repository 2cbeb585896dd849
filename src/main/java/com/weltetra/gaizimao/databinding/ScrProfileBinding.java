/*
 * Gives typed access to the sixteen required children of the scr_profile layout. inflate builds
 * the tree and passes its root to bind. bind looks up each id in a fixed order and, only when all
 * sixteen are found, wraps them together with the root in a new binding. A missing id ends the
 * lookups at once and throws with that id's name, so a partly filled binding cannot exist. Every
 * field is final and is set once by the private constructor.
 */
package com.weltetra.gaizimao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.widget.TitleView;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.gaizimao.R;
import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


public final class ScrProfileBinding implements ViewBinding {
  /**
   * The layout's root. It is typed as ConstraintLayout by the cast in bind and is handed out only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleView aiSettingItem;

  @NonNull
  public final RoundedImageView avatarIv;

  @NonNull
  public final NestedScrollView contentScrollView;

  /**
   * Declared as plain View, so any view class carrying this id passes the lookup and no cast can
   * fail for it.
   */
  @NonNull
  public final View loginAreaView;

  @NonNull
  public final SuperTextView nameTv;

  @NonNull
  public final ShapeButton openVipBtn;

  @NonNull
  public final TitleView primaryActionBtn;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TitleView reportItem;

  @NonNull
  public final SuperTextView scoreTv;

  @NonNull
  public final TitleView settingItem;

  @NonNull
  public final WActionBar topActionBar;

  @NonNull
  public final SuperTextView userIdTv;

  @NonNull
  public final ImageView vipEntryIv;

  @NonNull
  public final SuperTextView vipExpireTv;

  @NonNull
  public final TitleView worksItem;

  /**
   * Called only from bind, after every lookup has produced a view.
   */
  private ScrProfileBinding(@NonNull ConstraintLayout rootView, @NonNull TitleView aiSettingItem,
      @NonNull RoundedImageView avatarIv, @NonNull NestedScrollView contentScrollView,
      @NonNull View loginAreaView, @NonNull SuperTextView nameTv, @NonNull ShapeButton openVipBtn,
      @NonNull TitleView primaryActionBtn, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TitleView reportItem, @NonNull SuperTextView scoreTv, @NonNull TitleView settingItem,
      @NonNull WActionBar topActionBar, @NonNull SuperTextView userIdTv,
      @NonNull ImageView vipEntryIv, @NonNull SuperTextView vipExpireTv,
      @NonNull TitleView worksItem) {
    this.rootView = rootView;
    this.aiSettingItem = aiSettingItem;
    this.avatarIv = avatarIv;
    this.contentScrollView = contentScrollView;
    this.loginAreaView = loginAreaView;
    this.nameTv = nameTv;
    this.openVipBtn = openVipBtn;
    this.primaryActionBtn = primaryActionBtn;
    this.refreshLayout = refreshLayout;
    this.reportItem = reportItem;
    this.scoreTv = scoreTv;
    this.settingItem = settingItem;
    this.topActionBar = topActionBar;
    this.userIdTv = userIdTv;
    this.vipEntryIv = vipEntryIv;
    this.vipExpireTv = vipExpireTv;
    this.worksItem = worksItem;
  }

  /**
   * The same instance given to bind. With attachToParent true, it already sits inside the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflation: the root receives no layout params from a container until the caller
   * adds it.
   */
  @NonNull
  public static ScrProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it without a
   * check.
   */
  @NonNull
  public static ScrProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false resolves the root's layout params against the parent without
    // attaching it. The inflater therefore returns the layout's own root, which is what bind
    // expects; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.scr_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the cast at the end throws ClassCastException after
   * the lookups.
   */
  @NonNull
  public static ScrProfileBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so its value after a break is the id that was not found.
    int id;
    // Any null result jumps past the constructor to the exception. For example, if scoreTv is
    // absent, the nine lookups before it pass, id stays at R.id.scoreTv, and only that name is
    // reported, even if later views are missing too.
    missingId: {
      id = R.id.aiSettingItem;
      // findChildViewById returns null when no view under rootView has the id. A view of a
      // different class under this id fails the implicit cast on assignment.
      TitleView aiSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (aiSettingItem == null) {
        break missingId;
      }

      id = R.id.avatarIv;
      RoundedImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.loginAreaView;
      View loginAreaView = ViewBindings.findChildViewById(rootView, id);
      if (loginAreaView == null) {
        break missingId;
      }

      id = R.id.nameTv;
      SuperTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.openVipBtn;
      ShapeButton openVipBtn = ViewBindings.findChildViewById(rootView, id);
      if (openVipBtn == null) {
        break missingId;
      }

      id = R.id.primaryActionBtn;
      TitleView primaryActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionBtn == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.reportItem;
      TitleView reportItem = ViewBindings.findChildViewById(rootView, id);
      if (reportItem == null) {
        break missingId;
      }

      id = R.id.scoreTv;
      SuperTextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.settingItem;
      TitleView settingItem = ViewBindings.findChildViewById(rootView, id);
      if (settingItem == null) {
        break missingId;
      }

      id = R.id.topActionBar;
      WActionBar topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      id = R.id.userIdTv;
      SuperTextView userIdTv = ViewBindings.findChildViewById(rootView, id);
      if (userIdTv == null) {
        break missingId;
      }

      id = R.id.vipEntryIv;
      ImageView vipEntryIv = ViewBindings.findChildViewById(rootView, id);
      if (vipEntryIv == null) {
        break missingId;
      }

      id = R.id.vipExpireTv;
      SuperTextView vipExpireTv = ViewBindings.findChildViewById(rootView, id);
      if (vipExpireTv == null) {
        break missingId;
      }

      id = R.id.worksItem;
      TitleView worksItem = ViewBindings.findChildViewById(rootView, id);
      if (worksItem == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found, so the binding never holds a null field.
      return new ScrProfileBinding((ConstraintLayout) rootView, aiSettingItem, avatarIv,
          contentScrollView, loginAreaView, nameTv, openVipBtn, primaryActionBtn, refreshLayout,
          reportItem, scoreTv, settingItem, topActionBar, userIdTv, vipEntryIv, vipExpireTv,
          worksItem);
    }
    // Turns the numeric id into its full "package:id/name" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the first missing view in lookup order. Nothing is returned for a layout that lacks
    // any required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
