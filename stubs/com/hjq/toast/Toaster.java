// Stand-in for Toaster (com.hjq.toast, JitPack only, not on Maven Central): shows each text in an
// android.widget.Toast whose view comes from the toast's style (or the global one).
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;
import com.hjq.toast.style.BlackToastStyle;

public final class Toaster {

    private static Application application;
    private static IToastStyle<?> style = new BlackToastStyle();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static void setStyle(IToastStyle<?> toastStyle) {
        style = toastStyle;
    }

    public static void show(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        show(params);
    }

    public static void show(ToastParams params) {
        // Without init() this stub shows nothing and returns quietly, unlike Toaster, which throws
        // IllegalStateException. Empty text is dropped in both.
        if (application == null || TextUtils.isEmpty(params.text)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> show(params));
            return;
        }
        IToastStyle<?> s = params.style != null ? params.style : style;
        View view = s.createView(application);
        TextView message = findMessageView(view);
        if (message != null) message.setText(params.text);
        Toast toast = new Toast(application);
        toast.setView(view);
        toast.setDuration(params.duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(s.getGravity(), s.getXOffset(), s.getYOffset());
        toast.show();
    }

    private static TextView findMessageView(View view) {
        View byId = view.findViewById(android.R.id.message);
        if (byId instanceof TextView) return (TextView) byId;
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findMessageView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
