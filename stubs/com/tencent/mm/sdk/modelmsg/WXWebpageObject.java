package com.tencent.mm.sdk.modelmsg;

/**
 * 替身（stand-in）：微信SDK的网页分享内容，此处没有微信。
 */
public class WXWebpageObject {
    public String webpageUrl;

    /**
     * Unlike the SDK, nothing here checks the URL before sending.
     */
    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
