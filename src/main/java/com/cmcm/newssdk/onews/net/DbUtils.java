/*
 * Static SQLite schema helpers for listing user tables and adding unique indexes.
 */
package com.cmcm.newssdk.onews.net;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbUtils {

    /**
     * Column 1 of sqlite_master is the table name; the bookkeeping tables android_metadata and
     * sqlite_sequence are left out, and the cursor is closed even if iteration throws.
     */
    public static List<String> getTableNames(SQLiteDatabase db) {
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);

            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String s = cursor.getString(1);
                if(!s.equals("android_metadata") && !s.equals("sqlite_sequence"))list.add(s);
            }
        }finally {
            if(cursor != null) cursor.close();
        }

        return list;
    }

    /**
     * E.g. suffix news, table t and dimensions a,b run CREATE UNIQUE INDEX IF NOT EXISTS idx_news
     * ON t (a,b); any failure is printed, not thrown.
     */
    public static void createUniqueIndex(SQLiteDatabase db, String suffix, String table, String dimensions) {
        try {
            db.execSQL(String.format("CREATE UNIQUE INDEX IF NOT EXISTS idx_%s ON %s (%s);", suffix, table, dimensions));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
