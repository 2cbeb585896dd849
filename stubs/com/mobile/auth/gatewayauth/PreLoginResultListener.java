// Stand-in for the Aliyun one-key login SDK's PreLoginResultListener (com.mobile.auth.gatewayauth,
// vendor AAR, not on Maven Central): result of fetching the number in advance.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
