package com.tencent.mm.sdk.modelmsg;

/**
 * 替身（stand-in）：微信SDK的分享消息，此处没有微信。
 */
public class WXMediaMessage {
    public String title;
    public String description;
    /**
     * Typed as WXWebpageObject here, whereas the SDK field takes any IMediaObject.
     */
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
