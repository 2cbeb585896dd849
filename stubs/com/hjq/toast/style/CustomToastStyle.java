// Stand-in for Toaster's CustomToastStyle (com.hjq.toast, not on Maven Central): the toast view is
// inflated from the given layout; its text goes into the view with id android:id/message (or
// the first TextView found).
package com.hjq.toast.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hjq.toast.config.IToastStyle;

public class CustomToastStyle implements IToastStyle<View> {
    private final int layoutId;

    public CustomToastStyle(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
