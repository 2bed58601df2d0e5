/*
 * Tests the two picture flows on the bridge. Changing the avatar picks an image, crops it, saves
 * avatarImage.jpg, and sends Base64 to the page. Multi-select uploads compressed copies joined by
 * "||" and leaves the originals unchanged. Results are fed back through Robolectric's activity
 * results, using solid-color bitmaps as images.
 */
package com.talviza.app.activity;

import static com.talviza.app.Bridge.*;
import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.talviza.app.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    /**
     * Matches a Base64 run of at least 20 characters, long enough to show that real image data was
     * sent.
     */
    private static final String BASE64 = "[A-Za-z0-9+/=]{20,}";
    /**
     * JUnit makes a new test instance per method, so each test gets a new screen.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void changeHeadImgCropsSavesAndUploads() throws Exception {
        call(activity, "Android", "jschangeHeadImg", "");
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Picking uses request code 10, and cropping uses 20, the code FileUtil.cropPhoto sends.
        assertEquals(10, pick.requestCode);
        Uri chosen = Uri.parse("content://media/external/images/media/1");
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, new Intent().setData(chosen));
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(20, crop.requestCode);
        // The crop request must carry the URI that the pick returned.
        assertEquals(chosen, crop.intent.getData());

        shadowOf(activity).receiveResult(crop.intent, RESULT_OK, new Intent().putExtra("data", picture(0xffff0000)));
        assertTrue(new File(Constants.SAVE_PHOTO_PATH, "avatarImage.jpg").length() > 0);
        // The saved avatar is sent as one Base64 argument in a javascript: URL.
        assertTrue(lastUrl(activity).matches("javascript:uploadHeadImg\\('" + BASE64 + "'\\)"));
    }

    @Test
    public void multiplyImgsUploadsCompressedCopies() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        List<byte[]> originals = new ArrayList<>();
        for (int color : new int[]{0xffff0000, 0xff0000ff}) {
            // Writes p0.jpg and p1.jpg at the storage root and keeps their bytes, to check later
            // that they are not overwritten.
            File file = new File(Environment.getExternalStorageDirectory(), "p" + paths.size() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            picture(color).compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            paths.add(file.getPath());
            originals.add(Files.readAllBytes(file.toPath()));
        }
        call(activity, "Android", "multiplyImgs", "");
        IntentForResult select = shadowOf(activity).getNextStartedActivityForResult();
        // The selector is asked to allow up to 9 images.
        assertEquals(9, select.intent.getIntExtra("max_select_count", 0));

        String before = lastUrl(activity);
        shadowOf(activity).receiveResult(select.intent, RESULT_CANCELED, null);
        // A cancelled selection must load nothing new.
        assertEquals(before, lastUrl(activity));
        // 应用会清空结果中的列表，所以传一份拷贝
        Intent result = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(paths));
        shadowOf(activity).receiveResult(select.intent, RESULT_OK, result);
        // Two compressed images arrive in one uploadHeadImg call, separated by "||".
        assertTrue(lastUrl(activity).matches("javascript:uploadHeadImg\\('" + BASE64 + "\\|\\|" + BASE64 + "'\\)"));
        for (int i = 0; i < paths.size(); i++) {
            // The originals stay byte for byte the same, since only compress_ copies are written.
            assertArrayEquals(originals.get(i), Files.readAllBytes(new File(paths.get(i)).toPath()));
        }
    }
}
