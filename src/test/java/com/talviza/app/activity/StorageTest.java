/*
 * Tests the "LocalStorage" bridge object, which is shared by every screen. It also tests the PDF
 * and Word calls that download a file and start a viewer. Downloads are served by a local HTTP
 * server that answers paths under /files/ with 200 and all other paths with 404, each with the
 * body "内容" followed by the path. Each test gets a new server and a new MainActivity.
 */
package com.talviza.app.activity;

import static com.talviza.app.Bridge.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private HttpServer server;
    private String base;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = ("内容" + path).getBytes("UTF-8");
            exchange.sendResponseHeaders(path.startsWith("/files/") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void localStorageKeepsValuesForEveryScreen() throws Exception {
        // Writing "token" twice keeps only the latest value, "b".
        call(activity, "LocalStorage", "setItem", "token", "a");
        call(activity, "LocalStorage", "setItem", "token", "b");
        call(activity, "LocalStorage", "setItem", "user", "7");
        SecondaryActivity other = Robolectric.buildActivity(SecondaryActivity.class,
                SecondaryActivity.getIntent("build_detail", "", activity)).setup().get();
        // A different screen reads the same stored values.
        assertEquals("b", call(other, "LocalStorage", "getItem", "token"));
        call(other, "LocalStorage", "removeItem", "user");
        // A removal made in one screen is seen in the other.
        assertNull(call(activity, "LocalStorage", "getItem", "user"));
        assertEquals("b", call(activity, "LocalStorage", "getItem", "token"));
        call(activity, "LocalStorage", "clear");
        // clear drops every key for all screens.
        assertNull(call(other, "LocalStorage", "getItem", "token"));
    }

    // 等下载的回调：返回打开文件的intent，失败时为null
    private Intent waitForViewerOrToast() throws InterruptedException {
        // Polls every 50 ms for up to 10 s, idling the main looper on each pass so that work
        // posted back from the download runs.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent viewer = shadowOf(activity).getNextStartedActivity();
            // Stops at the first sign either way: a started screen, or any toast with no screen,
            // which gives null.
            if (viewer != null || ShadowToast.getLatestToast() != null) return viewer;
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void pdfAndWordLandInStorageAndOpen() throws Exception {
        // Each case gives the bridge method, the file name and the expected MIME type.
        String[][] cases = {{"jsopenpdf", "a.pdf", "application/pdf"}, {"jsopenword", "b.doc", "application/msword"}};
        for (String[] c : cases) {
            call(activity, "Android", c[0], base + "/files/" + c[1]);
            Intent viewer = waitForViewerOrToast();
            // The file lands at the storage root under the URL's last path segment.
            File file = new File(Environment.getExternalStorageDirectory(), c[1]);
            assertEquals("内容/files/" + c[1], new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals(Uri.fromFile(file), viewer.getData());
            assertEquals(c[2], viewer.getType());
        }
    }

    @Test
    public void failedOrNamelessDownloadToasts() throws Exception {
        File[] before = Environment.getExternalStorageDirectory().listFiles();
        call(activity, "Android", "jsopenword", base + "/files/");
        // A URL ending in "/" has no file name. The toast is already there when call returns, and
        // no file is created.
        assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, Environment.getExternalStorageDirectory().listFiles());

        // Reset so that the next toast check sees only this download's result.
        ShadowToast.reset();
        call(activity, "Android", "jsopenpdf", base + "/missing.pdf");
        // A 404 ends with a toast and no viewer.
        assertNull(waitForViewerOrToast());
        assertEquals("文件下载失败", ShadowToast.getTextOfLatestToast());
    }
}
