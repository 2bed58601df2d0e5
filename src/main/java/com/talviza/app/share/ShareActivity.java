/*
 * Base for screens that log in through WeChat and share links to WeChat, QQ, QQ Zone, Weibo or the
 * clipboard. Each instance creates its WeChat API handle in onCreate, so WeChat calls must come
 * after that. Login is a round trip: bindWechat stores the calling screen in a static field and
 * sends the request. WXEntryActivity later passes the response to onWechatResp, which hands it
 * once to that screen and clears the field. Subclasses implement onWechatCodeObtain to use the
 * response.
 */
package com.talviza.app.share;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;

import com.talviza.app.common.BaseActivity;
import com.talviza.app.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 微信登录、支付，以及分享到微信、QQ、微博
 */
public abstract class ShareActivity extends BaseActivity {

    /**
     * Public so that WXEntryActivity can build its own API handle with the same id.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    protected static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    // 等待微信授权结果的页面
    private static ShareActivity wechatAuthActivity;

    /**
     * Created per screen in onCreate and null before then.
     */
    protected IWXAPI wechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wechat = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
    }

    /**
     * 微信授权登录
     */
    protected void bindWechat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "talviza";
        // Stored before sending, so the response reaches this screen. If another screen starts a
        // login before the response arrives, it replaces this one, and the first screen never gets
        // a reply.
        wechatAuthActivity = this;
        wechat.sendReq(req);
    }

    /**
     * WXEntryActivity收到微信的授权结果，交给发起授权的页面
     */
    public static void onWechatResp(SendAuth.Resp resp) {
        // Null when no login is pending or the response was already delivered, so a repeated
        // response is dropped.
        if (wechatAuthActivity != null) {
            wechatAuthActivity.onWechatCodeObtain(resp);
            wechatAuthActivity = null;
        }
    }

    protected abstract void onWechatCodeObtain(SendAuth.Resp authResp);

    protected void shareUrlToWeixin(String title, String desc, String imgUrl, String url, boolean timeline) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // true posts to the WeChat timeline scene; false sends to a chat session.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wechat.sendReq(req);
    }

    protected void shareToQq(String title, String desc, String imgUrl, String url) {
        // A new Tencent instance is made for each share. Its outcome arrives in qqShareListener.
        Tencent.createInstance(QQ_APP_ID, getApplicationContext())
                .shareToQQ(this, qqParams(title, desc, imgUrl, url), qqShareListener);
    }

    protected void shareToQqZone(String title, String desc, String imgUrl, String url) {
        Tencent.createInstance(QQ_APP_ID, getApplicationContext())
                .shareToQzone(this, qqParams(title, desc, imgUrl, url), qqShareListener);
    }

    /**
     * The QQ SDK keys are filled from the arguments, with desc going under "summary".
     */
    private Bundle qqParams(String title, String desc, String imgUrl, String url) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("imageUrl", imgUrl);
        params.putString("targetUrl", url);
        return params;
    }

    /**
     * Every outcome ends in a toast. Errors show the SDK's own message.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtil.showShortToast("分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.showShortToast(uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtil.showShortToast("分享取消");
        }
    };

    /**
     * 用系统分享发到微博客户端
     */
    protected void shareToWeibo(String title, String desc, String imgUrl, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Weibo gets only plain text. For example, title "Home", desc "Tour" and url "u" give
        // "Home Tour u".
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + desc + " " + url);
        intent.setPackage("com.sina.weibo");
        try {
            // Because the package is fixed, a device without Weibo throws
            // ActivityNotFoundException, which becomes a toast.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortToast("没有安装微博");
        }
    }

    protected void shareCopyUrl(String url) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held, under the label "url".
        clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
        ToastUtil.showShortToast("链接已复制");
    }
}
