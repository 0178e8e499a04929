/*
 * Writes transport lines under the onews.http tag only while DEBUG is on, which SdkLog.setLevel
 * sets.
 */
package com.cmcm.newssdk.onews.sdk;

import android.util.Log;

/** Logcat wrapper of the news transport. */
public class NewsLog {
    private static final String TAG = "onews.http";

    public static boolean DEBUG = false;

    public static void log(String msg, int level) {
        if (DEBUG) {
            // Priorities below VERBOSE, such as 0, become DEBUG; all others pass through
            // unchanged.
            Log.println(level < Log.VERBOSE ? Log.DEBUG : level, TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        log(msg, Log.DEBUG);
    }
}
