/*
 * Test helper that finds a screen's web view and calls its registered JavaScript interface objects
 * by name, the way page scripts would.
 */
package com.talviza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * 测试用：像页面一样调用已注册的js接口
 */
public class Bridge {

    public static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    public static String lastUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /**
     * Takes the first declared method with a matching name and argument count and passes every
     * argument as a String. It then idles the main looper, so posted work such as toasts and
     * dialogs is visible when it returns.
     */
    public static Object call(Activity activity, String object, String method, String... args) throws Exception {
        Object target = shadowOf(webView(activity)).getJavascriptInterface(object);
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                Object result = m.invoke(target, (Object[]) args);
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        // No method with that name and argument count fails the test here.
        throw new NoSuchMethodException(method);
    }
}
