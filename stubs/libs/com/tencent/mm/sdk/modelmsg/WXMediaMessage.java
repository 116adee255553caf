// Stand-in for the legacy WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.modelmsg), which the registry does not serve: the message
// to share, its content object, title, description and thumbnail.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
