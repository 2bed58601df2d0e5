package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * 替身（stand-in）：微信SDK的工厂。此处没有微信：请求一律发不出；
 * 微信的授权回应（extras: errCode, code, state）从intent中读出。
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                // Every request is reported as not sent, unlike the real SDK, which hands it to
                // WeChat.
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Any intent with extras becomes a SendAuth.Resp, unlike the real SDK, which only
                // handles intents from WeChat.
                Bundle extras = intent.getExtras();
                if (extras == null) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = extras.getInt("errCode");
                resp.code = extras.getString("code");
                resp.state = extras.getString("state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
