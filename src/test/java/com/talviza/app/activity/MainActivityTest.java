/*
 * Robolectric tests for the launcher screen. They cover the first page it loads, pull-to-refresh,
 * and the bridge calls for toasts, back and the loading indicator. They also cover native alerts.
 * Each test starts a new MainActivity from the package's launch intent, which also checks that the
 * manifest makes this screen the launcher.
 */
package com.talviza.app.activity;

import static com.talviza.app.Bridge.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.talviza.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.talviza.app");
        // Fails early if the launch intent points at another screen.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void startShowsIndexPageAndRefreshReloadsIt() throws Exception {
        MainActivity activity = start();
        String index = "file:///android_asset/html/index.html";
        assertEquals(index, lastUrl(activity));
        // The \\A delimiter makes next() return the whole asset, which confirms that the loaded
        // page exists and carries its title.
        assertTrue(new Scanner(activity.getAssets().open("html/index.html"), "UTF-8").useDelimiter("\\A").next()
                .contains("<title>首页</title>"));

        WebView webView = webView(activity);
        SwipeRefreshLayout swiper = activity.findViewById(R.id.swipe_ctn);
        // Clearing the recorded URL shows that the refresh below really loads the page again.
        ReflectionHelpers.setField(shadowOf(webView), "lastUrl", null);
        swiper.setRefreshing(true);
        // Invokes the listener installed on the layout directly, since setRefreshing(true) alone
        // doesn't fire it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swiper, "mListener").onRefresh();
        assertEquals(index, lastUrl(activity));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, index);
        // Finishing the page load must stop the refresh spinner.
        assertFalse(swiper.isRefreshing());
    }

    @Test
    public void jsinfoToastsAndJsbackFinishes() throws Exception {
        MainActivity activity = start();
        // The JSON lacks its closing brace, so nothing is shown and the call must not throw.
        call(activity, "Android", "jsinfo", "{info:'坏'");
        assertNull(ShadowToast.getLatestToast());
        call(activity, "Android", "jsinfo", "{info:'登录失败'}");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // The argument is ignored; jsback only needs to close the screen.
        call(activity, "Android", "jsback", "");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void jsloadingShowsAndJsloadedHidesIndicator() throws Exception {
        MainActivity activity = start();
        call(activity, "Android", "jsloading", "");
        // The newest dialog is the loading indicator that jsloading opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        call(activity, "Android", "jsloaded", "");
        assertFalse(loading.isShowing());
    }

    @Test
    public void jsAlertShowsNativeDialog() {
        MainActivity activity = start();
        final boolean[] confirmed = {false};
        // The receiver sets the flag when confirm is called on the result.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        assertTrue(shadowOf(webView(activity)).getWebChromeClient().onJsAlert(webView(activity), "", "你好", result));
        assertEquals("你好", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
    }
}
