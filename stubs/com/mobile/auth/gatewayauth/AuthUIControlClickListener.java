// Stand-in for the Aliyun one-key login SDK's AuthUIControlClickListener (com.mobile.auth.gatewayauth,
// vendor AAR, not on Maven Central): taps on the SDK's login page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
