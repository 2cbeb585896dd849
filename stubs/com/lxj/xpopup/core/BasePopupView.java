// Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not on Maven Central): a FrameLayout that
// holds the popup content and shows itself in an android.app.Dialog. Subclasses add their content
// in addInnerContent() and finish it in onCreate(); both run once, on the first show().
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.SimpleCallback;

public abstract class BasePopupView extends FrameLayout {

    /** The settings a builder hands to its popup. */
    public static class PopupInfo {
        public boolean dismissOnBackPressed = true;
        public boolean dismissOnTouchOutside = true;
        public boolean autoDismiss = true;
        public int popupWidth = 0;
        public View atView;
        public SimpleCallback callback;
    }

    public PopupInfo popupInfo = new PopupInfo();

    /** The view that addInnerContent() put into the popup. */
    protected View contentView;

    private Dialog dialog;
    private boolean created = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BasePopupView(Context context) {
        super(context);
    }

    /** A layout to inflate into the popup's container; 0 means none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Adds the content into the container of the popup type. */
    protected void addInnerContent() {
    }

    /** Runs once, after the content is in place and before the popup first shows. */
    protected void onCreate() {
    }

    protected View inflateImpl(ViewGroup container) {
        if (getImplLayoutId() == 0) return null;
        contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
        container.addView(contentView);
        return contentView;
    }

    /** Back key: closes the popup when dismissOnBackPressed is set; returns true when handled. */
    public boolean onBackPressed() {
        if (popupInfo.dismissOnBackPressed) {
            dismiss();
        }
        return true;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::show);
            return this;
        }
        if (isShow()) return this;
        if (!created) {
            created = true;
            addInnerContent();
            onCreate();
        }
        showWindow();
        return this;
    }

    public void dismiss() {
        // The window closes on the next turn of the main loop, as after a dismiss animation: the
        // content stays attached while the caller's click handler finishes, so what it posts on
        // its views still runs.
        mainHandler.post(this::dismissWindow);
    }

    public boolean isShow() {
        return isWindowShowing();
    }

    /** Gravity of the popup in the window (center unless a subclass says otherwise). */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Width of the window: the builder's popupWidth, else 80% of the screen. */
    protected int getPopupWindowWidth() {
        if (popupInfo.popupWidth > 0) return popupInfo.popupWidth;
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    protected void showWindow() {
        if (dialog == null) {
            dialog = new Dialog(getContext()) {
                @Override
                public void onBackPressed() {
                    BasePopupView.this.onBackPressed();
                }
            };
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            dialog.setContentView(this);
            dialog.setOnDismissListener(d -> onDismissed());
        }
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
            window.setGravity(getPopupGravity());
            window.setLayout(getPopupWindowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    protected void dismissWindow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected boolean isWindowShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Called once the popup has closed, whichever way. */
    protected void onDismissed() {
        if (popupInfo.callback != null) {
            popupInfo.callback.onDismiss(this);
        }
    }
}
