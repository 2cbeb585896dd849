// Stand-in for the Umeng common SDK's UMConfigure (analytics service). The served jar's bytecode is
// rejected by the JVM under Robolectric, and analytics is a vendor service that is not rebuilt: init
// only records that it ran, and no OAID is available on this device.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean isInit = false;

    private static boolean logEnabled = false;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        isInit = appKey != null && !appKey.isEmpty();
    }

    /** No OAID service here: the listener hears null, as on a device without one. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) listener.onGetOaid(null);
    }
}
