/*
 * A screen that WeChat opens to return results. It passes its intent to the WeChat API, which
 * calls onReq or onResp, and then it finishes at once. Only login responses are forwarded to
 * ShareActivity; other responses and all requests are ignored.
 */
package com.talviza.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.talviza.app.share.ShareActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权后由微信启动，把结果交给发起授权的页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, ShareActivity.WX_APP_ID, true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Share results also arrive here but fail this check, so they are dropped.
        if (resp instanceof SendAuth.Resp) {
            ShareActivity.onWechatResp((SendAuth.Resp) resp);
        }
    }
}
