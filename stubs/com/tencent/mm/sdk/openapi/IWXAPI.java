package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * 替身（stand-in）：微信SDK的接口，此处没有微信。
 */
public interface IWXAPI {

    // 发请求给微信，发出时返回true
    boolean sendReq(BaseReq req);

    // 读出微信放在intent中的回应，交给handler
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
