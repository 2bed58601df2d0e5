/*
 * Re-encodes an image file as JPEG at the given quality into a copy in the photo folder prefixed
 * "compress_", leaving the source file untouched.
 */
package com.talviza.app.util.bitmap;

import android.graphics.BitmapFactory;

import com.talviza.app.util.Constants;

import java.io.File;

public class ImgUtil {

    /**
     * 按质量压缩图片，结果另存一个文件，不覆盖原图
     */
    public static File compress(File file, int quality) {
        // Files with the same name in different folders share one copy; a/p.jpg and b/p.jpg both
        // give compress_p.jpg.
        File result = new File(Constants.SAVE_PHOTO_PATH, "compress_" + file.getName());
        FileUtil.save(BitmapFactory.decodeFile(file.getPath()), result, quality);
        return result;
    }
}
