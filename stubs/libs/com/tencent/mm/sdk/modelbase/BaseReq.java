// Stand-in for the legacy WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase), which the registry does not serve: a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public String transaction;
}
