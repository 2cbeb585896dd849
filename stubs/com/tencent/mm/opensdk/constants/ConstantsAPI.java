// Stand-in for the WeChat OpenSDK's ConstantsAPI (com.tencent.mm.opensdk; the served jar's bytecode
// is rejected by the JVM verifier under Robolectric): the request/response types the app reads.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;
}
