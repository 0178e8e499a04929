package com.cmcm.newssdk.util;

import android.content.Context;

import com.cmcm.newssdk.onews.storage.ONews_DbHelper;

import java.io.File;
import java.util.Locale;

/** Sizes and wipes the app's cached data: caches, files, databases and preferences. */
public class DataCleanUtil {

    /**
     * Files go first, then databases, then preferences, which are cleared in memory before their
     * files are deleted.
     */
    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        // Null when there is no external storage; deleteContents accepts null.
        deleteContents(context.getExternalCacheDir());
        deleteContents(context.getFilesDir());
        // the news cache is held open: close it so that the next open makes a new database
        ONews_DbHelper.getInstance(context).close();
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
        File prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        // the preference stores are held in memory too: empty them, or their next write puts the old values back
        String[] stores = prefs.list();
        for (int i = 0; stores != null && i < stores.length; i++) {
            if (stores[i].endsWith(".xml")) {
                // Drops the ".xml" ending: "news.xml" opens the store "news".
                context.getSharedPreferences(stores[i].substring(0, stores[i].length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
        // Deleted only after the in-memory stores are cleared.
        deleteContents(prefs);
    }

    private static void deleteContents(File dir) {
        // A null dir, or one listFiles cannot read, returns without doing anything.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first so the directory is empty when it is deleted; files that fail to
            // delete stay and no error is given.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    /**
     * Sums file lengths through all subfolders; null or missing gives 0.
     */
    public static long getFolderSize(File file) throws Exception {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    public static String getMegaFormatSize(long size) {
        // Locale.US keeps the decimal point: 1572864 bytes gives "1.50MB".
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }
}
