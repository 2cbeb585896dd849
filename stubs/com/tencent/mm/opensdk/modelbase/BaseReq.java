// Stand-in for the WeChat OpenSDK's BaseReq (com.tencent.mm.opensdk): a request to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
