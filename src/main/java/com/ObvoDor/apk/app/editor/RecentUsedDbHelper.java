package com.ObvoDor.apk.app.editor;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The recently-used database: table "entry" holds one row per opened or saved file, with its name,
 * path and the time it was last used (milliseconds).
 */
public class RecentUsedDbHelper extends SQLiteOpenHelper {

    public RecentUsedDbHelper(Context context) {
        super(context, "recentused.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE entry (_id INTEGER PRIMARY KEY, name TEXT, path TEXT, lastmodified INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Makes the file the one, newest row for its path, as RecentUsedActivity does when it opens one.
     */
    static void record(Context context, String name, String path) {
        RecentUsedDbHelper helper = new RecentUsedDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("path", path);
        cv.put("lastmodified", System.currentTimeMillis());
        db.delete("entry", "path=?", new String[]{path});
        db.insert("entry", null, cv);
        helper.close();
    }
}
