package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 替身（stand-in）：微信SDK的授权登录请求与回应，此处没有微信。
 */
public class SendAuth {

    /**
     * Unlike the SDK, Req and Resp here define no getType or checkArgs.
     */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
