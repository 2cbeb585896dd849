// Stand-in for XPopup's ConfirmPopupView (com.lxj.xpopup, not on Maven Central): a centred dialog
// with a title, a message and cancel/confirm buttons, built by XPopup.Builder.asConfirm.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * The stub builds the title, message and button row in code and hands them over as contentView.
 * XPopup's ConfirmPopupView instead inflates a layout resource for this dialog.
 */
public class ConfirmPopupView extends CenterPopupView {

    public final TextView titleView;
    public final TextView contentTextView;
    public final TextView cancelView;
    public final TextView confirmView;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        box.setBackground(bg);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        box.addView(titleView);

        contentTextView = new TextView(context);
        contentTextView.setText(content);
        contentTextView.setTextColor(0xFF666666);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentTextView.setPadding(0, pad, 0, pad);
        box.addView(contentTextView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancelView = button(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, 0xFF666666, pad);
        confirmView = button(context, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, 0xFF2196F3, pad);
        cancelView.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        buttons.addView(cancelView);
        buttons.addView(confirmView);
        box.addView(buttons);

        cancelView.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onCancel();
            if (popupInfo.autoDismiss) dismiss();
        });
        confirmView.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            if (popupInfo.autoDismiss) dismiss();
        });
        contentView = box;
    }

    private static TextView button(Context context, CharSequence text, int color, int pad) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(color);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        b.setPadding(pad, pad / 2, pad, pad / 2);
        return b;
    }

    @Override
    protected void addInnerContent() {
        centerPopupContainer.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
