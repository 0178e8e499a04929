/*
 * Logcat wrapper. Debug lines print only while DEBUG is true, log lines always, and a null message
 * prints as "null".
 */
package com.cmcm.orion.utils;

import android.util.Log;

/** The ad SDK's logcat wrapper. */
public class Logger {
    public static boolean DEBUG = false;

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
