package com.cmcm.newssdk.onews.sdk;

import android.util.Log;

/** Holds the SDK's log level (above 0 = debug) and turns the other loggers on or off with it. */
public class SdkLog {
    private static int sLevel = 0;

    public static void setLevel(int level) {
        // A level above 0 turns on Logger and NewsLog too; 0 or below turns both off.
        sLevel = level;
        Logger.setEnabled(level > 0);
        NewsLog.DEBUG = level > 0;
    }

    public static void log(String tag, String msg) {
        if (sLevel > 0) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
