/*
 * Unlike the SDK's BaseReq, this stub declares no getType or checkArgs methods.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * 替身（stand-in）：微信SDK的请求基类，此处没有微信。
 */
public abstract class BaseReq {
    public String transaction;
}
