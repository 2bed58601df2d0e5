/*
 * Shows toasts from any thread by posting them to the main looper, using the context that
 * BaseActivity stores.
 */
package com.talviza.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具，可在js线程中调用
 */
public class ToastUtil {

    // 应用上下文，由BaseActivity设置
    public static Context context;

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(final String text, final int duration) {
        // Posting moves the Toast call onto the main thread, which bridge calls from page scripts
        // don't run on. The toast appears once the main thread gets to it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}
