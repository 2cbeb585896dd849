/*
 * Binds the frag_new_vip layout to typed fields for its root and eighteen child views, among them
 * a refresh container, a scroll view, a list, a coupon section and a submit button. Both inflate
 * overloads create the view tree from the layout and hand its root to bind. bind resolves every
 * required ID in one nested chain and builds the binding only when none is missing; otherwise it
 * reports the first missing ID. Fields are final and assigned once in the private constructor, and
 * getRoot returns the root view that bind was given.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeButton;
import com.weltetra.core.shape.view.ShapeTextView;
import com.weltetra.core.widget.ImageSwitch;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.superps.R;
import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.ViewIdChecks;

public final class FragNewVipBinding implements ViewBinding {

    /**
     * The view given to bind, reachable only through getRoot. bind casts it to ConstraintLayout,
     * so frag_new_vip must have a ConstraintLayout as its top element.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WActionBar action;

    @NonNull
    public final ImageSwitch agree;

    @NonNull
    public final RoundedImageView avatar;

    /**
     * A ConstraintLayout Group is a helper that applies its visibility to the views it references.
     * Here that is most likely the coupon views below, although which views it references is set
     * in the layout, not in this class.
     */
    @NonNull
    public final Group coupons;

    @NonNull
    public final SuperTextView couponsBg;

    @NonNull
    public final AppCompatImageView couponsCheck;

    @NonNull
    public final TextView couponsPrice;

    @NonNull
    public final ShapeTextView couponsTag;

    @NonNull
    public final SuperTextView name;

    @NonNull
    public final TextView note;

    @NonNull
    public final LinearLayout payType;

    @NonNull
    public final ImageView qx;

    /**
     * Found under the ID recyclerView, not the snake_case recycler_view used by the home layout.
     * Renaming either the ID or the field must keep bind's lookup in step.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final SmartRefreshLayout smart;

    @NonNull
    public final ShapeButton submit;

    @NonNull
    public final TextView vipState;

    @NonNull
    public final TextView xieyi;

    /**
     * Parameter order is the order bind resolves the IDs, alphabetical by resource name, and each
     * one lands in the field at the same position. A swapped pair of same-typed arguments, such as
     * the two SuperTextViews or the four TextViews, would still compile but wire fields to the
     * wrong views.
     */
    private FragNewVipBinding(@NonNull ConstraintLayout constraintLayout, @NonNull WActionBar wActionBar, @NonNull ImageSwitch imageSwitch, @NonNull RoundedImageView roundedImageView, @NonNull Group group, @NonNull SuperTextView superTextView, @NonNull AppCompatImageView appCompatImageView, @NonNull TextView textView, @NonNull ShapeTextView shapeTextView, @NonNull SuperTextView superTextView2, @NonNull TextView textView2, @NonNull LinearLayout linearLayout, @NonNull ImageView imageView, @NonNull RecyclerView recyclerView, @NonNull NestedScrollView nestedScrollView, @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull ShapeButton shapeButton, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = constraintLayout;
        this.action = wActionBar;
        this.agree = imageSwitch;
        this.avatar = roundedImageView;
        this.coupons = group;
        this.couponsBg = superTextView;
        this.couponsCheck = appCompatImageView;
        this.couponsPrice = textView;
        this.couponsTag = shapeTextView;
        this.name = superTextView2;
        this.note = textView2;
        this.payType = linearLayout;
        this.qx = imageView;
        this.recyclerView = recyclerView;
        this.scrollView = nestedScrollView;
        this.smart = smartRefreshLayout;
        this.submit = shapeButton;
        this.vipState = textView3;
        this.xieyi = textView4;
    }

    @NonNull
    public static FragNewVipBinding bind(@NonNull View view) {
        // id is reassigned before every lookup, so at the failure point it still names the lookup
        // that returned null.
        int id = R.id.action;
        // findChildViewById looks among the descendants of view for the ID, and the cast requires
        // the layout element carrying it to be a WActionBar or a subclass.
        WActionBar wActionBar = (WActionBar) ViewBindings.findChildViewById(view, id);
        if (wActionBar != null) {
            id = R.id.agree;
            ImageSwitch imageSwitch = (ImageSwitch) ViewBindings.findChildViewById(view, id);
            if (imageSwitch != null) {
                id = R.id.avatar;
                RoundedImageView roundedImageView = (RoundedImageView) ViewBindings.findChildViewById(view, id);
                if (roundedImageView != null) {
                    id = R.id.coupons;
                    // The Group element must sit inside the searched hierarchy for this lookup to
                    // find it like any other child.
                    Group group = (Group) ViewBindings.findChildViewById(view, id);
                    if (group != null) {
                        id = R.id.coupons_bg;
                        SuperTextView superTextView = (SuperTextView) ViewBindings.findChildViewById(view, id);
                        if (superTextView != null) {
                            id = R.id.coupons_check;
                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                            if (appCompatImageView != null) {
                                id = R.id.coupons_price;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                if (textView != null) {
                                    id = R.id.coupons_tag;
                                    ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(view, id);
                                    if (shapeTextView != null) {
                                        id = R.id.name;
                                        SuperTextView superTextView2 = (SuperTextView) ViewBindings.findChildViewById(view, id);
                                        if (superTextView2 != null) {
                                            id = R.id.note;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textView2 != null) {
                                                id = R.id.pay_type;
                                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                if (linearLayout != null) {
                                                    id = R.id.qx;
                                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (imageView != null) {
                                                        id = R.id.recyclerView;
                                                        // Note the camelCase ID here, unlike the snake_case
                                                        // IDs around it; resource-name order still places it
                                                        // between qx and scroll_view.
                                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                        if (recyclerView != null) {
                                                            id = R.id.scroll_view;
                                                            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                                            if (nestedScrollView != null) {
                                                                id = R.id.smart;
                                                                // The refresh container and the scroll view are both
                                                                // required, so a layout variant without
                                                                // pull-to-refresh cannot use this binding.
                                                                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
                                                                if (smartRefreshLayout != null) {
                                                                    id = R.id.submit;
                                                                    ShapeButton shapeButton = (ShapeButton) ViewBindings.findChildViewById(view, id);
                                                                    if (shapeButton != null) {
                                                                        id = R.id.vip_state;
                                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (textView3 != null) {
                                                                            id = R.id.xieyi;
                                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                            if (textView4 != null) {
                                                                                // Reached only after all eighteen lookups returned
                                                                                // non-null. The root cast throws if view is not a
                                                                                // ConstraintLayout.
                                                                                return new FragNewVipBinding((ConstraintLayout) view, wActionBar, imageSwitch, roundedImageView, group, superTextView, appCompatImageView, textView, shapeTextView, superTextView2, textView2, linearLayout, imageView, recyclerView, nestedScrollView, smartRefreshLayout, shapeButton, textView3, textView4);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup ends up here with id left at that lookup's ID. For example, if
        // coupons_tag is absent, the chain has already passed coupons_price and the message ends
        // with the resource name of coupons_tag. getResourceName needs an ID that exists in the
        // app's resources, which holds for every R.id used above.
        ViewIdChecks.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static FragNewVipBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragNewVipBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // false keeps the inflater from attaching the view, while a non-null viewGroup still lets
        // it build fitting layout parameters for the root.
        View viewInflate = layoutInflater.inflate(R.layout.frag_new_vip, viewGroup, false);
        if (attachToParent) {
            // This dereferences viewGroup, so attachToParent set to true must come with a non-null
            // viewGroup.
            viewGroup.addView(viewInflate);
        }
        // The binding is built from the inflated root whether or not it was attached.
        return bind(viewInflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
