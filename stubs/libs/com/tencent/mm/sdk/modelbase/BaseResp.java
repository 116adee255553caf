// Stand-in for the legacy WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase), which the registry does not serve: WeChat's answer,
// its error code and the transaction of the request it answers.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
