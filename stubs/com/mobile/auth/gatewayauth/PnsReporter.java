// Stand-in for the Aliyun one-key login SDK's PnsReporter (com.mobile.auth.gatewayauth, vendor AAR,
// not on Maven Central): the SDK's log switch; only stored.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
