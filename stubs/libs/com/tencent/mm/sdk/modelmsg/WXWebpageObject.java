// Stand-in for the legacy WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.modelmsg), which the registry does not serve: shared content (webpageUrl).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
