// Stand-in for XPopup's LoadingPopupView (com.lxj.xpopup, not on Maven Central): a centred popup
// with a spinner and an optional title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * The spinner box and title are built in code here and stored as contentView. XPopup's
 * LoadingPopupView instead inflates a layout resource for them.
 */
public class LoadingPopupView extends CenterPopupView {

    private final TextView titleView;
    private CharSequence title;

    public LoadingPopupView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(context), new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (12 * density);
        box.addView(titleView, lp);
        contentView = box;
    }

    @Override
    protected void addInnerContent() {
        centerPopupContainer.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected int getPopupWindowWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CharSequence getTitle() {
        return title;
    }
}
