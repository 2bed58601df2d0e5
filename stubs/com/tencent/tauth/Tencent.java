package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 替身（stand-in）：QQ SDK的入口。此处没有QQ，登录和分享都以onError回答。
 */
public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return noQq(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        noQq(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        noQq(listener);
    }

    /**
     * Login and both shares always end in onError, where the real SDK starts QQ.
     */
    private int noQq(IUiListener listener) {
        listener.onError(new UiError(-1, "没有安装QQ", null));
        return -1;
    }
}
