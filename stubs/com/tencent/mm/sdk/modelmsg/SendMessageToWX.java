package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 替身（stand-in）：微信SDK的分享请求，此处没有微信。
 */
public class SendMessageToWX {

    /**
     * The SDK also defines WXSceneFavorite and checkArgs; this stub has only the two scenes.
     */
    public static class Req extends BaseReq {
        // 发给好友
        public static final int WXSceneSession = 0;
        // 发到朋友圈
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
