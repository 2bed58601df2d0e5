/*
 * Tests how the "jspage" bridge call routes page names. A page in the current screen's tab set
 * switches tabs in place. A page in the other tab set starts that screen with its tab index. Any
 * other page opens SecondaryActivity, with params appended to the page URL. Other tests cover
 * going home from a secondary screen, reloading on resume, skipping that reload after a photo
 * pick, and refresh being off on the contract editor.
 */
package com.talviza.app.activity;

import static com.talviza.app.Bridge.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talviza.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Pops the next started intent, checks which screen it targets, and returns it so its extras
     * can be checked.
     */
    private static Intent next(android.app.Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mainSwitchesTabOrOpensSecondary() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        call(main, "Android", "jspage", "{page:'mine', params:''}");
        // "mine" is a main tab, so the page changes in place and nothing is started.
        assertEquals("file:///android_asset/html/mine.html", lastUrl(main));
        call(main, "Android", "jspage", "{page:'contract', params:''}");
        // "contract" is tab 1 of OtherActivity, which is started with that index.
        assertEquals(1, next(main, OtherActivity.class).getIntExtra("tab", -1));
        call(main, "Android", "jspage", "{page:'menu'");
        // The malformed call starts nothing; the intent from the "contract" call was already
        // popped by next.
        assertNull(shadowOf(main).getNextStartedActivity());

        call(main, "Android", "jspage", "{page:'build_detail', params:'id=7'}");
        Intent intent = next(main, SecondaryActivity.class);
        SecondaryActivity secondary = Robolectric.buildActivity(SecondaryActivity.class, intent).setup().get();
        // Params join the URL after "?", so "id=7" gives build_detail.html?id=7.
        assertEquals("file:///android_asset/html/build_detail.html?id=7", lastUrl(secondary));
        shadowOf(webView(secondary)).getWebViewClient().onPageFinished(webView(secondary), lastUrl(secondary));
        // After the page finishes loading, the screen takes the page's title as its own.
        assertEquals(webView(secondary).getTitle(), secondary.getTitle());
    }

    @Test
    public void secondaryGoesHomeToTheTab() throws Exception {
        SecondaryActivity secondary = Robolectric.buildActivity(SecondaryActivity.class,
                SecondaryActivity.getIntent("build_detail", "", Robolectric.setupActivity(MainActivity.class))).setup().get();
        call(secondary, "Android", "jspage", "{page:'mine', params:''}");
        // "mine" from a secondary screen starts MainActivity at tab 2 and closes the secondary
        // screen.
        assertEquals(2, next(secondary, MainActivity.class).getIntExtra("tab", -1));
        assertTrue(secondary.isFinishing());

        call(secondary, "Android", "jspage", "{page:'contract', params:''}");
        Intent home = next(secondary, OtherActivity.class);
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class, home).setup().get();
        assertEquals("file:///android_asset/html/contract.html", lastUrl(other));
        call(other, "Android", "jspage", "{page:'detail', params:''}");
        assertEquals("file:///android_asset/html/detail.html", lastUrl(other));
        call(other, "Android", "jspage", "{page:'menu', params:''}");
        // "menu" is not in OtherActivity's tabs, so MainActivity is started at its tab 1.
        assertEquals(1, next(other, MainActivity.class).getIntExtra("tab", -1));
    }

    @Test
    public void buildDetailReloadsOnResumeAndEditContractKeepsRefreshOff() throws Exception {
        ActivityController<SecondaryActivity> controller = Robolectric.buildActivity(SecondaryActivity.class,
                SecondaryActivity.getIntent("build_detail", "id=7", Robolectric.setupActivity(MainActivity.class)));
        SecondaryActivity secondary = controller.setup().get();
        ReflectionHelpers.setField(shadowOf(webView(secondary)), "lastUrl", null);
        controller.pause().resume();
        // Pausing and resuming build_detail loads its URL again.
        assertEquals("file:///android_asset/html/build_detail.html?id=7", lastUrl(secondary));
        // 从相册返回时不刷新
        call(secondary, "Android", "jschangeHeadImg", "");
        ReflectionHelpers.setField(shadowOf(webView(secondary)), "lastUrl", null);
        controller.pause().resume();
        // A null URL shows that nothing was loaded on this resume.
        assertNull(lastUrl(secondary));

        SecondaryActivity edit = Robolectric.buildActivity(SecondaryActivity.class,
                SecondaryActivity.getIntent("edit_contract", "", secondary)).setup().get();
        // The contract editor opens with pull-to-refresh turned off.
        assertFalse(edit.findViewById(R.id.swipe_ctn).isEnabled());
    }
}
