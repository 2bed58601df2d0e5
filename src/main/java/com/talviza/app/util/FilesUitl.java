/*
 * Reads a whole file into memory and returns it as single-line Base64, ready to pass to page
 * scripts.
 */
package com.talviza.app.util;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class FilesUitl {

    /**
     * 文件转为不换行的base64字符串，用于传给js
     */
    public static String encodeBase64File(File file) throws Exception {
        // The buffer size comes from file.length(). readFully throws EOFException if fewer bytes
        // arrive, and the stream is closed either way.
        byte[] buffer = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(buffer);
        } finally {
            in.close();
        }
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }
}
