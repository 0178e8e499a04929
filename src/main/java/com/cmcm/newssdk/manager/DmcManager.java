/*
 * Keeps a process-wide config object loaded from shared preferences at first use and replaced by
 * updateConfig, which also writes it back. getIntValue reads one int from a section of that
 * object. Its methods are synchronized, so updates and reads from different threads do not
 * interleave. reportData is independent of the config: it posts one table's data to the report
 * host on ReportThread.
 */
package com.cmcm.newssdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.net.ReportThread;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.github.kevinsawicki.http.HttpRequest;

import org.json.JSONObject;

/**
 * The cloud-config and data-report channel: keeps the last cloud config pushed to the app
 * (sections of int values) and uploads data rows to the report host by table name.
 */
public class DmcManager {
    /**
     * Preferences key under which the whole config JSON is stored as one string.
     */
    public static final String KEY_CONFIG = "cloud_cfg";
    private static DmcManager sInstance;
    private final SharedPreferences prefs;
    /**
     * Never null: parse and updateConfig only ever assign a JSONObject.
     */
    private JSONObject config;

    private DmcManager(Context context) {
        // Held through the application context, so the singleton does not keep the caller's
        // activity alive.
        prefs = context.getApplicationContext().getSharedPreferences("news_sdk_dmc", Context.MODE_PRIVATE);
        config = parse(prefs.getString(KEY_CONFIG, null));
    }

    /**
     * The context matters only on the first call, when the preferences are opened.
     */
    public static synchronized DmcManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DmcManager(context);
        }
        return sInstance;
    }

    private static JSONObject parse(String json) {
        try {
            // A missing, empty or unparseable stored string yields an empty config, so every
            // lookup returns its default.
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Takes a new cloud config, {"section": {"key": value, ...}, ...}, and keeps it. */
    public synchronized void updateConfig(String json) {
        try {
            // An empty input clears the config, and the empty object {} is then stored.
            config = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            // a broken download keeps the config already stored
            return;
        }
        // apply() writes asynchronously; the in-memory config is already updated for readers.
        prefs.edit().putString(KEY_CONFIG, config.toString()).apply();
    }

    public synchronized int getIntValue(String section, String key, int def) {
        JSONObject s = config.optJSONObject(section);
        // A missing section or key gives def; optInt also converts numeric strings, so
        // {"ad":{"n":"3"}} gives 3 for section ad and key n.
        return s == null ? def : s.optInt(key, def);
    }

    public void reportData(final String table, final String json) {
        final String host = NewsSdk.INSTANCE.getNewsReportHost();
        // Without a report host, data is dropped silently.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        ReportThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A form POST with fields table and data and 10-second connect and read
                    // timeouts; the response code is only logged, and any exception is caught and
                    // logged with no retry.
                    int code = HttpRequest.post(host).connectTimeout(10000).readTimeout(10000)
                            .form("table", table).form("data", json).code();
                    Logger.log("DmcManager", "reportData " + table + " -> " + code);
                } catch (Exception e) {
                    Logger.log("DmcManager", "reportData failed: " + e.getMessage());
                }
            }
        });
    }
}
