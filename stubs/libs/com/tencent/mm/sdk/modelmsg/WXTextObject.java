// Stand-in for the legacy WeChat SDK's WXTextObject (com.tencent.mm.sdk.modelmsg), which the registry does not serve: shared content (text).
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
