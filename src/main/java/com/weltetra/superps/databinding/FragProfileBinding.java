/*
 * Binds the frag_profile layout to typed fields for its root and twenty-one child views, including
 * eleven TitleView entries, profile text views, an open button and a refresh container. The
 * inflate overloads build the tree and pass its root to bind. bind looks up each ID in a fixed
 * nested order and creates the binding only if all are present; otherwise it reports the first
 * missing ID through ViewIdChecks.fail. Instances come only from bind, since the constructor is
 * private. getRoot returns the root view that bind was given.
 */
package com.weltetra.superps.databinding;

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
import com.weltetra.superps.R;
import com.coorchice.library.SuperTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import unnamed.ViewIdChecks;

public final class FragProfileBinding implements ViewBinding {

    /**
     * The view passed to bind and returned by getRoot. bind casts it to ConstraintLayout, so the
     * layout's top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WActionBar action;

    @NonNull
    public final RoundedImageView avatar;

    /**
     * The eleven TitleView fields btn and btn1 to btn10 are all of the same type. Nothing but
     * argument position in the constructor call decides which view lands in which field.
     */
    @NonNull
    public final TitleView btn;

    @NonNull
    public final TitleView btn1;

    @NonNull
    public final TitleView btn10;

    @NonNull
    public final TitleView btn2;

    @NonNull
    public final TitleView btn3;

    @NonNull
    public final TitleView btn4;

    @NonNull
    public final TitleView btn5;

    @NonNull
    public final TitleView btn6;

    @NonNull
    public final TitleView btn7;

    @NonNull
    public final TitleView btn8;

    @NonNull
    public final TitleView btn9;

    /**
     * Kept as plain View with no cast in bind, so whatever element carries the login ID is
     * accepted.
     */
    @NonNull
    public final View login;

    @NonNull
    public final SuperTextView name;

    @NonNull
    public final SuperTextView number;

    @NonNull
    public final ShapeButton open;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final SmartRefreshLayout smart;

    @NonNull
    public final SuperTextView time;

    @NonNull
    public final ImageView vip;

    /**
     * Arguments follow bind's lookup order, which sorts ID names as text rather than by number:
     * btn, btn1, btn10, btn2 up to btn9. That is why titleView3 goes to btn10 and titleView4 to
     * btn2. Reordering the parameters without matching the assignments would wire buttons to the
     * wrong views with no compile error, since all eleven share one type.
     */
    private FragProfileBinding(@NonNull ConstraintLayout constraintLayout, @NonNull WActionBar wActionBar, @NonNull RoundedImageView roundedImageView, @NonNull TitleView titleView, @NonNull TitleView titleView2, @NonNull TitleView titleView3, @NonNull TitleView titleView4, @NonNull TitleView titleView5, @NonNull TitleView titleView6, @NonNull TitleView titleView7, @NonNull TitleView titleView8, @NonNull TitleView titleView9, @NonNull TitleView titleView10, @NonNull TitleView titleView11, @NonNull View view, @NonNull SuperTextView superTextView, @NonNull SuperTextView superTextView2, @NonNull ShapeButton shapeButton, @NonNull NestedScrollView nestedScrollView, @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull SuperTextView superTextView3, @NonNull ImageView imageView) {
        this.rootView = constraintLayout;
        this.action = wActionBar;
        this.avatar = roundedImageView;
        this.btn = titleView;
        this.btn1 = titleView2;
        this.btn10 = titleView3;
        this.btn2 = titleView4;
        this.btn3 = titleView5;
        this.btn4 = titleView6;
        this.btn5 = titleView7;
        this.btn6 = titleView8;
        this.btn7 = titleView9;
        this.btn8 = titleView10;
        this.btn9 = titleView11;
        this.login = view;
        this.name = superTextView;
        this.number = superTextView2;
        this.open = shapeButton;
        this.scrollView = nestedScrollView;
        this.smart = smartRefreshLayout;
        this.time = superTextView3;
        this.vip = imageView;
    }

    @NonNull
    public static FragProfileBinding bind(@NonNull View view) {
        // id tracks the lookup in progress, so it names the failing view if the chain breaks.
        int id = R.id.action;
        // findChildViewById searches beneath view for the ID, and each cast in this chain requires
        // the element with that ID to be of the declared type.
        WActionBar wActionBar = (WActionBar) ViewBindings.findChildViewById(view, id);
        if (wActionBar != null) {
            id = R.id.avatar;
            RoundedImageView roundedImageView = (RoundedImageView) ViewBindings.findChildViewById(view, id);
            if (roundedImageView != null) {
                id = R.id.btn;
                TitleView titleView = (TitleView) ViewBindings.findChildViewById(view, id);
                if (titleView != null) {
                    id = R.id.btn1;
                    TitleView titleView2 = (TitleView) ViewBindings.findChildViewById(view, id);
                    if (titleView2 != null) {
                        // btn10 is checked right after btn1 because the names are compared as
                        // text, so with both btn10 and btn2 missing, btn10 is the one reported.
                        id = R.id.btn10;
                        TitleView titleView3 = (TitleView) ViewBindings.findChildViewById(view, id);
                        if (titleView3 != null) {
                            id = R.id.btn2;
                            TitleView titleView4 = (TitleView) ViewBindings.findChildViewById(view, id);
                            if (titleView4 != null) {
                                id = R.id.btn3;
                                TitleView titleView5 = (TitleView) ViewBindings.findChildViewById(view, id);
                                if (titleView5 != null) {
                                    id = R.id.btn4;
                                    TitleView titleView6 = (TitleView) ViewBindings.findChildViewById(view, id);
                                    if (titleView6 != null) {
                                        id = R.id.btn5;
                                        TitleView titleView7 = (TitleView) ViewBindings.findChildViewById(view, id);
                                        if (titleView7 != null) {
                                            id = R.id.btn6;
                                            TitleView titleView8 = (TitleView) ViewBindings.findChildViewById(view, id);
                                            if (titleView8 != null) {
                                                id = R.id.btn7;
                                                TitleView titleView9 = (TitleView) ViewBindings.findChildViewById(view, id);
                                                if (titleView9 != null) {
                                                    id = R.id.btn8;
                                                    TitleView titleView10 = (TitleView) ViewBindings.findChildViewById(view, id);
                                                    if (titleView10 != null) {
                                                        id = R.id.btn9;
                                                        TitleView titleView11 = (TitleView) ViewBindings.findChildViewById(view, id);
                                                        if (titleView11 != null) {
                                                            id = R.id.login;
                                                            // No cast is needed because the login field is
                                                            // declared as View.
                                                            View viewFindChildViewById = ViewBindings.findChildViewById(view, id);
                                                            if (viewFindChildViewById != null) {
                                                                id = R.id.name;
                                                                SuperTextView superTextView = (SuperTextView) ViewBindings.findChildViewById(view, id);
                                                                if (superTextView != null) {
                                                                    id = R.id.number;
                                                                    SuperTextView superTextView2 = (SuperTextView) ViewBindings.findChildViewById(view, id);
                                                                    if (superTextView2 != null) {
                                                                        id = R.id.open;
                                                                        ShapeButton shapeButton = (ShapeButton) ViewBindings.findChildViewById(view, id);
                                                                        if (shapeButton != null) {
                                                                            id = R.id.scroll_view;
                                                                            NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id);
                                                                            if (nestedScrollView != null) {
                                                                                id = R.id.smart;
                                                                                // The refresh container is required, so the layout
                                                                                // must keep an element with this ID for bind to
                                                                                // succeed.
                                                                                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
                                                                                if (smartRefreshLayout != null) {
                                                                                    id = R.id.time;
                                                                                    SuperTextView superTextView3 = (SuperTextView) ViewBindings.findChildViewById(view, id);
                                                                                    if (superTextView3 != null) {
                                                                                        id = R.id.vip;
                                                                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                        if (imageView != null) {
                                                                                            // Reached only after all twenty-one lookups returned
                                                                                            // non-null. The order of arguments here must match
                                                                                            // the constructor's parameter list exactly,
                                                                                            // including btn10 in third position among the
                                                                                            // TitleViews.
                                                                                            return new FragProfileBinding((ConstraintLayout) view, wActionBar, roundedImageView, titleView, titleView2, titleView3, titleView4, titleView5, titleView6, titleView7, titleView8, titleView9, titleView10, titleView11, viewFindChildViewById, superTextView, superTextView2, shapeButton, nestedScrollView, smartRefreshLayout, superTextView3, imageView);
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
                }
            }
        }
        // Any null lookup drops out of the nesting to here with id still set to that lookup. For
        // example, if number is missing, name was already found and the message ends with the
        // resource name of number.
        ViewIdChecks.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static FragProfileBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent and no attaching, so the root's layout attributes are not
        // resolved against a container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragProfileBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // false prevents the inflater from attaching, while a non-null viewGroup can still supply
        // layout parameters for the root. Attaching is done separately below.
        View viewInflate = layoutInflater.inflate(R.layout.frag_profile, viewGroup, false);
        if (attachToParent) {
            // addView is called on viewGroup directly, so attachToParent set to true needs a
            // non-null viewGroup.
            viewGroup.addView(viewInflate);
        }
        // bind runs after the optional attach, so its lookups see the same tree whether or not the
        // root was added to viewGroup.
        return bind(viewInflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
