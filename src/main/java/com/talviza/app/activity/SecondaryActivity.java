/*
 * Shows a page that belongs to no tab set in its own screen. The page is loaded from the "page"
 * and "params" extras that getIntent packs, and the screen's title is taken from the loaded page.
 * It also builds intents back to a tab screen, and it closes itself when going home.
 */
package com.talviza.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talviza.app.R;

/**
 * 二级页面，显示tab以外的页面
 */
public class SecondaryActivity extends BaseWebViewActivity {

    public static Intent getIntent(String page, String params, Context context) {
        return new Intent(context, SecondaryActivity.class).putExtra("page", page).putExtra("params", params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initWebView();
        loadPageHtml(getIntent().getStringExtra("page"), getIntent().getStringExtra("params"));
    }

    @Override
    protected void afterGetTitle(String title) {
        setTitle(title);
    }

    /**
     * 打开首页的tab
     * @param from FROM_MAIN为MainActivity，否则为OtherActivity
     */
    public static Intent getHomeIntent(int tab, int from, Context context) {
        Intent intent = new Intent(context, from == FROM_MAIN ? MainActivity.class : OtherActivity.class);
        intent.putExtra("tab", tab);
        // CLEAR_TOP with SINGLE_TOP closes the screens above an existing tab screen and hands this
        // intent to its onNewIntent, so no second copy is made.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * 回到首页的tab
     */
    public void gotoHome(int tab, int from) {
        startActivity(getHomeIntent(tab, from, this));
        // Finishing removes this screen, so back does not return to it.
        finish();
    }
}
