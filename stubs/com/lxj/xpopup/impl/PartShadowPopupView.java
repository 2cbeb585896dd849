// Stand-in for XPopup's PartShadowPopupView (com.lxj.xpopup, not on Maven Central): content shown
// just below the builder's atView in a PopupWindow, with a shadow over the rest of the screen
// below it; content goes into attachPopupContainer.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    protected FrameLayout attachPopupContainer;

    private PopupWindow window;

    public PartShadowPopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        attachPopupContainer = new FrameLayout(context);
        attachPopupContainer.setClickable(true);
        addView(attachPopupContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
    }

    @Override
    protected void addInnerContent() {
        inflateImpl(attachPopupContainer);
    }

    /**
     * The stub shows the popup in an Android PopupWindow. With no atView, it opens at the top of
     * the root view. XPopup itself does not place this popup in a PopupWindow.
     */
    @Override
    protected void showWindow() {
        if (window == null) {
            window = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOnDismissListener(this::onDismissed);
        }
        window.setFocusable(popupInfo.dismissOnBackPressed);
        window.setOutsideTouchable(popupInfo.dismissOnTouchOutside);
        if (popupInfo.atView != null) {
            window.showAsDropDown(popupInfo.atView);
        } else {
            window.showAtLocation(getRootView(), Gravity.TOP, 0, 0);
        }
    }

    @Override
    protected void dismissWindow() {
        if (window != null && window.isShowing()) window.dismiss();
    }

    @Override
    protected boolean isWindowShowing() {
        return window != null && window.isShowing();
    }
}
