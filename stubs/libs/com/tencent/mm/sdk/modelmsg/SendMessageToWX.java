// Stand-in for the legacy WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.modelmsg), which the registry does not serve: the share
// request, its message and the scene (chat or moments).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
