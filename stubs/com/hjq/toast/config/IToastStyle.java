// Stand-in for Toaster's IToastStyle (com.hjq.toast, JitPack only, not on Maven Central): makes
// the view a toast shows and says where it goes.
package com.hjq.toast.config;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public interface IToastStyle<V extends View> {
    V createView(Context context);

    default int getGravity() {
        return Gravity.CENTER;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }
}
