/*
 * Hosts the three main tab pages in one web view and picks the page by tab index, both on first
 * launch and when a later intent reaches the running screen.
 */
package com.talviza.app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talviza.app.R;

import java.util.Arrays;

/**
 * 首页：首页、菜单、我的 三个tab
 */
public class MainActivity extends BaseWebViewActivity {

    /**
     * The order fixes each tab's index: getPageTab("mine") gives 2, the value sent in "tab"
     * extras.
     */
    private static final String[] TABS = {"index", "menu", "mine"};

    /**
     * 页面所在的tab，不是本页的tab时返回-1
     */
    public static int getPageTab(String page) {
        return Arrays.asList(TABS).indexOf(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initWebView();
        // With no "tab" extra, tab 0 ("index") is shown. A tab outside 0..2 throws
        // ArrayIndexOutOfBoundsException in switchMainTab.
        switchMainTab(getIntent().getIntExtra("tab", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchMainTab(intent.getIntExtra("tab", 0));
    }

    public void switchMainTab(int tab) {
        loadPageHtml(TABS[tab]);
    }
}
