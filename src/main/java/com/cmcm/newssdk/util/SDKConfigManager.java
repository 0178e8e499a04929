package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's persisted list and article settings: images in the list, article font size, scenario changes. */
public class SDKConfigManager {
    private static final String PREFS_NAME = "news_sdk_config";
    private static SDKConfigManager sInstance;
    private final SharedPreferences prefs;

    /**
     * The application context is kept, so the singleton never holds on to the activity that
     * created it.
     */
    private SDKConfigManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context builds the instance; contexts passed later are ignored.
     */
    public static synchronized SDKConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SDKConfigManager(context);
        }
        return sInstance;
    }

    public void setNewsServerScenario(String scenario) {
        prefs.edit().putString("news_server_scenario", scenario).apply();
    }

    /** Set when the scenarios or the news language change, so the lists reload. */
    public void setScenarioChanged(boolean changed) {
        prefs.edit().putBoolean("scenario_changed", changed).apply();
    }

    /**
     * False until something sets it; the flag stays set until it is cleared with false.
     */
    public boolean isScenarioChanged() {
        return prefs.getBoolean("scenario_changed", false);
    }

    public void setNewsItemShowImg(boolean show) {
        prefs.edit().putBoolean("news_item_showimg", show).apply();
    }

    public boolean getNewsItemShowImg() {
        return prefs.getBoolean("news_item_showimg", true);
    }

    /** The article font size, 1 (small) to 4 (largest); 2 by default. */
    public void setNewsSelectFont(int font) {
        // Stored as given, with no check against the range 1 to 4.
        prefs.edit().putInt("news_select_font", font).apply();
    }

    public int getNewsSelectFont() {
        // Falls back to 2 while the key is absent.
        return prefs.getInt("news_select_font", 2);
    }
}
