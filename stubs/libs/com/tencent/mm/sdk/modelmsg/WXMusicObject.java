// Stand-in for the legacy WeChat SDK's WXMusicObject (com.tencent.mm.sdk.modelmsg), which the registry does not serve: shared content (musicUrl).
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
}
