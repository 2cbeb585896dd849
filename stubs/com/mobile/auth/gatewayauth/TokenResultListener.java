// Stand-in for the Aliyun one-key login SDK's TokenResultListener (com.mobile.auth.gatewayauth,
// vendor AAR, not on Maven Central): gets each result as a JSON string with code and msg.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
