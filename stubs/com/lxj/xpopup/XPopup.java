// Stand-in for XPopup (com.lxj.xpopup, JitPack only, not on Maven Central): the builder the app
// calls, showing each popup in an android.app.Dialog (or a PopupWindow for part-shadow popups).
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class XPopup {

    public static class Builder {
        private final Context context;
        private final BasePopupView.PopupInfo info = new BasePopupView.PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether the back key closes the popup. */
        public Builder dismissOnBackPressed(boolean dismiss) {
            info.dismissOnBackPressed = dismiss;
            return this;
        }

        /** Whether a touch outside the content closes the popup. */
        public Builder dismissOnTouchOutside(boolean dismiss) {
            info.dismissOnTouchOutside = dismiss;
            return this;
        }

        /** Whether the built-in confirm/cancel buttons close the popup after they run. */
        public Builder autoDismiss(boolean autoDismiss) {
            info.autoDismiss = autoDismiss;
            return this;
        }

        /** Width of the popup content in px; 0 keeps the default. */
        public Builder popupWidth(int width) {
            info.popupWidth = width;
            return this;
        }

        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            info.callback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }

        public LoadingPopupView asLoading() {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context));
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            ConfirmPopupView popup = new ConfirmPopupView(context, title, content, cancelBtnText, confirmBtnText,
                    confirmListener, cancelListener, isHideCancel);
            return (ConfirmPopupView) asCustom(popup);
        }
    }
}
