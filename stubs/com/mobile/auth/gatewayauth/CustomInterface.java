// Stand-in for the Aliyun one-key login SDK's CustomInterface (com.mobile.auth.gatewayauth, vendor
// AAR, not on Maven Central): a tap on a custom view of the login page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
