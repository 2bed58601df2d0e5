/*
 * Starts the system crop screen for an image, and writes bitmaps as JPEG files into the photo
 * folder. The crop result comes back to the calling screen's onActivityResult with request code
 * 20, carrying the bitmap inline in the "data" extra.
 */
package com.talviza.app.util.bitmap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.talviza.app.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * 调用系统裁剪，结果的bitmap在extra "data"中，request code 20
     */
    public static void cropPhoto(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A 1:1 aspect and a 150 by 150 output keep the returned bitmap small enough to pass back
        // inline, as return-data asks.
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 20);
    }

    /**
     * 保存图片到 SAVE_PHOTO_PATH + name
     */
    public static void savePicToMedia(Bitmap bitmap, String name) {
        if (bitmap != null) {
            // name is appended straight onto a path that has no trailing slash, so it must start
            // with a separator. For example, "/a.jpg" gives .../talviza/photo/a.jpg. A null bitmap
            // writes nothing.
            save(bitmap, new File(Constants.SAVE_PHOTO_PATH + name), 100);
        }
    }

    // 按质量保存为jpg，目录不存在时创建
    static void save(Bitmap bitmap, File file, int quality) {
        // Creates the photo folder on first use. If that fails, the write below fails with an
        // IOException.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (IOException e) {
            // I/O failures are only printed, so the caller gets no sign that the file is missing.
            e.printStackTrace();
        }
    }
}
