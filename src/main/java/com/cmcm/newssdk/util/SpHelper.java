/*
 * Reads and writes typed preference values by key in one preferences file, through a singleton
 * made on first use. Each get or set looks the file up again through NewsSdk's app context. So
 * these calls work only once that context is set, while getInstance itself needs none.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.newssdk.NewsSdk;

/** The SDK's preferences store (night mode, language, UI switches), kept in the app context's prefs file. */
public class SpHelper {
    public static final String PREFS_NAME = "news_sdk_prefs";
    private static SpHelper sInstance;

    public static synchronized SpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SpHelper();
        }
        return sInstance;
    }

    /**
     * Fetched on every call rather than held, so creating the singleton needs no Context.
     */
    private SharedPreferences prefs() {
        return NewsSdk.INSTANCE.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        // apply() saves in the background, and a get made right after already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
