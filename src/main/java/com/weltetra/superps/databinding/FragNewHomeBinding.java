/*
 * Binds the frag_new_home layout to typed fields, so callers reach its root and seventeen child
 * views without repeating lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up each required child by ID in a fixed order and constructs the
 * binding only when every lookup succeeds. The constructor is private, so bind is the only path to
 * an instance, and each public field is set once and never reassigned. getRoot returns the same
 * view that bind received.
 */
package com.weltetra.superps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltetra.core.shape.view.ShapeTextView;
import com.weltetra.core.widget.WActionBar;
import com.weltetra.superps.R;
import com.coorchice.library.SuperTextView;

import unnamed.ViewIdChecks;

public final class FragNewHomeBinding implements ViewBinding {

    /**
     * Holds the view passed to bind and is exposed only through getRoot. bind casts that view to
     * ConstraintLayout, so the layout's top element must be one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final WActionBar action;

    @NonNull
    public final ConstraintLayout con1;

    @NonNull
    public final ConstraintLayout con2;

    @NonNull
    public final SuperTextView empty;

    @NonNull
    public final ImageView imgModify;

    @NonNull
    public final ImageView imgUpload;

    @NonNull
    public final ShapeTextView more;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView txt1;

    @NonNull
    public final SuperTextView txt2;

    @NonNull
    public final SuperTextView txt3;

    @NonNull
    public final SuperTextView txt4;

    @NonNull
    public final SuperTextView txt5;

    @NonNull
    public final TextView txtEnd;

    @NonNull
    public final TextView txtFront;

    @NonNull
    public final TextView txtUploadAbout;

    /**
     * Declared as plain View, so bind stores whatever view carries view_upload without a cast.
     */
    @NonNull
    public final View viewUpload;

    /**
     * Takes the views in the same order that bind finds them, which is alphabetical by resource ID
     * name. Each argument maps to the field in the matching position, so adding a view means
     * changing this list, the assignments and the call in bind together.
     */
    private FragNewHomeBinding(@NonNull ConstraintLayout constraintLayout, @NonNull WActionBar wActionBar, @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3, @NonNull SuperTextView superTextView, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ShapeTextView shapeTextView, @NonNull RecyclerView recyclerView, @NonNull TextView textView, @NonNull SuperTextView superTextView2, @NonNull SuperTextView superTextView3, @NonNull SuperTextView superTextView4, @NonNull SuperTextView superTextView5, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull View view) {
        this.rootView = constraintLayout;
        this.action = wActionBar;
        this.con1 = constraintLayout2;
        this.con2 = constraintLayout3;
        this.empty = superTextView;
        this.imgModify = imageView;
        this.imgUpload = imageView2;
        this.more = shapeTextView;
        this.recyclerView = recyclerView;
        this.txt1 = textView;
        this.txt2 = superTextView2;
        this.txt3 = superTextView3;
        this.txt4 = superTextView4;
        this.txt5 = superTextView5;
        this.txtEnd = textView2;
        this.txtFront = textView3;
        this.txtUploadAbout = textView4;
        this.viewUpload = view;
    }

    @NonNull
    public static FragNewHomeBinding bind(@NonNull View view) {
        // id always holds the ID of the lookup in progress, so when the chain breaks it names the
        // first view that was not found. Lookups run in resource-name order: action, con1, con2,
        // empty, and so on down to view_upload.
        int id = R.id.action;
        // findChildViewById searches the children of view, not view itself. A view of the wrong
        // type under a matching ID throws ClassCastException at this cast; it does not reach the
        // missing-view message.
        WActionBar wActionBar = (WActionBar) ViewBindings.findChildViewById(view, id);
        if (wActionBar != null) {
            id = R.id.con1;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (constraintLayout != null) {
                id = R.id.con2;
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (constraintLayout2 != null) {
                    id = R.id.empty;
                    SuperTextView superTextView = (SuperTextView) ViewBindings.findChildViewById(view, id);
                    if (superTextView != null) {
                        id = R.id.img_modify;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (imageView != null) {
                            id = R.id.img_upload;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (imageView2 != null) {
                                id = R.id.more;
                                ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(view, id);
                                if (shapeTextView != null) {
                                    id = R.id.recycler_view;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                    if (recyclerView != null) {
                                        id = R.id.txt1;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textView != null) {
                                            id = R.id.txt2;
                                            SuperTextView superTextView2 = (SuperTextView) ViewBindings.findChildViewById(view, id);
                                            if (superTextView2 != null) {
                                                id = R.id.txt3;
                                                SuperTextView superTextView3 = (SuperTextView) ViewBindings.findChildViewById(view, id);
                                                if (superTextView3 != null) {
                                                    id = R.id.txt4;
                                                    SuperTextView superTextView4 = (SuperTextView) ViewBindings.findChildViewById(view, id);
                                                    if (superTextView4 != null) {
                                                        id = R.id.txt5;
                                                        SuperTextView superTextView5 = (SuperTextView) ViewBindings.findChildViewById(view, id);
                                                        if (superTextView5 != null) {
                                                            id = R.id.txt_end;
                                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                                                            if (textView2 != null) {
                                                                id = R.id.txt_front;
                                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                if (textView3 != null) {
                                                                    id = R.id.txt_upload_about;
                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(view, id);
                                                                    if (textView4 != null) {
                                                                        id = R.id.view_upload;
                                                                        // No cast is needed because the field is a plain
                                                                        // View.
                                                                        View viewFindChildViewById = ViewBindings.findChildViewById(view, id);
                                                                        if (viewFindChildViewById != null) {
                                                                            // Reached only when all seventeen lookups returned
                                                                            // non-null.
                                                                            return new FragNewHomeBinding((ConstraintLayout) view, wActionBar, constraintLayout, constraintLayout2, superTextView, imageView, imageView2, shapeTextView, recyclerView, textView, superTextView2, superTextView3, superTextView4, superTextView5, textView2, textView3, textView4, viewFindChildViewById);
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
        // Any null lookup falls out of the nesting to here, with id left at the failed lookup. For
        // example, if txt3 is absent, the chain stops after txt2 and the message ends with the
        // full resource name of txt3 in the package:id/name form.
        ViewIdChecks.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    @NonNull
    public static FragNewHomeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root element's layout attributes are not resolved
        // against any container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragNewHomeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, while a non-null viewGroup can
        // still supply layout parameters for the root. Attaching, when requested, is done by hand
        // below.
        View viewInflate = layoutInflater.inflate(R.layout.frag_new_home, viewGroup, false);
        if (attachToParent) {
            // attachToParent set to true requires a non-null viewGroup, because addView is called
            // on it directly.
            viewGroup.addView(viewInflate);
        }
        // bind runs after any attach, so when attachToParent is set, the returned binding's root
        // is the view now held by viewGroup.
        return bind(viewInflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
