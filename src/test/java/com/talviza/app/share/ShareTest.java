/*
 * Robolectric tests that drive a freshly built MainActivity through the statically imported call
 * helper, its share dialog and broadcasts, then check the javascript: URL that lastUrl reports, a
 * toast, the clipboard or the WeChat requests recorded in sent. An instance initializer replaces
 * the activity's wechat field with a fake whose sendReq only appends to sent. Each test therefore
 * reads requests by position, and index 0 is the first request sent in that test.
 */
package com.talviza.app.share;

import static com.talviza.app.Bridge.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.os.Looper;

import com.talviza.app.R;
import com.talviza.app.activity.MainActivity;
import com.talviza.app.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.*;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own set-up
     * activity and an empty sent list.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final List<BaseReq> sent = new ArrayList<>();

    {
        // Runs after the field initializers above, so activity is already built; sendReq returns
        // the result of ArrayList.add, which is always true, so every request counts as sent.
        activity.wechat = new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                return sent.add(req);
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }

    @Test
    public void wechatLoginEndsInLoginSuccess() throws Exception {
        call(activity, "Android", "jswxlogin", "");
        assertTrue(sent.get(0) instanceof SendAuth.Req);
        // errCode and code are the extra keys that WXAPIFactory's handleIntent reads into a
        // SendAuth.Resp.
        Intent answer = new Intent(activity, WXEntryActivity.class).putExtra("errCode", 0).putExtra("code", "abc");
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
        assertTrue(lastUrl(activity).startsWith("javascript:loginSuccess({type: 'weixin', content:"));
        assertTrue(lastUrl(activity).contains("\"abc\""));
    }

    @Test
    public void wechatPaySendsPayReqAndBadJsonNothing() throws Exception {
        // The argument lacks its closing brace, so it must fail to parse and no PayReq may be
        // recorded.
        call(activity, "Android", "jswxpay", "{appid:'wx1'");
        assertTrue(sent.isEmpty());
        call(activity, "Android", "jswxpay", "{appid:'wx1', partnerid:'p', prepayid:'pp', noncestr:'n',"
                + " timestamp:'1', package:'Sign=WXPay', sign:'s'}");
        PayReq req = (PayReq) sent.get(0);
        assertEquals("wx1 pp Sign=WXPay s", req.appId + " " + req.prepayId + " " + req.packageValue + " " + req.sign);
    }

    @Test
    public void qqLoginErrorToasts() throws Exception {
        call(activity, "Android", "jsqqlogin", "");
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast());
    }

    private void share(int id) {
        activity.findViewById(R.id.btn_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        // Runs the work that the click posted to the main looper before the caller asserts on its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareButtonOpensDialogWhoseButtonsShare() {
        share(R.id.share_url);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("url", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share(R.id.share_weixin_friends);
        // Index 0 holds this request because the share_url click before it sent nothing to WeChat.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(0)).scene);
        // With activity checking on, starting an activity that nothing resolves fails, and the
        // Weibo share must turn that into its not-installed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share(R.id.share_weibo);
        assertEquals("没有安装微博", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void broadcastsCallThePage() {
        activity.sendBroadcast(new Intent("awarding"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:awarding()", lastUrl(activity));
        activity.sendBroadcast(new Intent("getuiid").putExtra("id", "x1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:getuiid({id:'x1'})", lastUrl(activity));
    }
}
