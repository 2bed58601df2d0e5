/*
 * Holds the photo folder under external storage. It has no trailing slash and is computed once
 * when the class loads.
 */
package com.talviza.app.util;

import android.os.Environment;

public class Constants {
    // 保存图片的目录
    public static final String SAVE_PHOTO_PATH = Environment.getExternalStorageDirectory() + "/talviza/photo";
}
