/*
 * The SQLite database behind the pages' key-value storage, held as one process-wide helper. It is
 * built once on the application context, so every screen reads and writes the same data.
 */
package com.talviza.app.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 页面LocalStorage的数据库
 */
public class LocalStorage extends SQLiteOpenHelper {

    private static LocalStorage instance;

    private LocalStorage(Context context) {
        super(context, "LocalStorage", null, 1);
    }

    public static synchronized LocalStorage getInstance(Context context) {
        if (instance == null) {
            instance = new LocalStorage(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Keys are the primary key, so each key has at most one row.
        db.execSQL("CREATE TABLE local_storage_table (_id TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
