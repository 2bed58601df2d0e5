package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 替身（stand-in）：微信SDK的支付请求，此处没有微信支付。
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    /**
     * The SDK class also has extData and a checkArgs that rejects empty fields; this stub checks
     * nothing.
     */
    public String sign;
}
