package com.tencent.mm.sdk.modelbase;

/**
 * 替身（stand-in）：微信SDK的回应基类，此处没有微信。
 */
public abstract class BaseResp {
    /**
     * The SDK's BaseResp also has errStr and transaction; this stub keeps only errCode.
     */
    public int errCode;
}
