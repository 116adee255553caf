// Stand-in for the legacy WeChat SDK's WXVideoObject (com.tencent.mm.sdk.modelmsg), which the registry does not serve: shared content (videoUrl).
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
}
