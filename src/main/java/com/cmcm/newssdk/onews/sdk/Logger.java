/*
 * Every public call, whatever its name, ends in one of the gated writers log, i, w, error or
 * logStackTrace, and none of them writes anything while enabled is false. The many aliases differ
 * only in tag and priority. indent formats multi-line text for debugDetail.
 */
package com.cmcm.newssdk.onews.sdk;

import android.util.Log;

/**
 * The SDK's logcat wrapper: every call is gated by the debug flags, which follow {@link SdkLog#setLevel(int)}.
 */
public class Logger {
    private static final String TAG = "onews";

    public static boolean DEBUG = false;
    /**
     * This is the only flag the writers here check; setEnabled keeps DEBUG equal to it.
     */
    public static boolean enabled = false;

    /**
     * This is package-private, so code outside the package changes the flags through
     * SdkLog.setLevel or by assigning the public fields.
     */
    static void setEnabled(boolean on) {
        DEBUG = on;
        enabled = on;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String msg) {
        log(TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        i(TAG, msg);
    }

    public static void w(String msg) {
        if (enabled) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        w(msg);
    }

    public static void e(String msg) {
        error(TAG, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(StackTraceElement[] stack) {
        logStackTrace(stack);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logDebug(String msg) {
        log(msg);
    }

    public static void trace(String msg) {
        log(TAG, msg);
    }

    public static void print(String msg) {
        log(TAG, msg);
    }

    public static void debugNetLoad(String msg) {
        // The tag becomes "onews.net", so network lines can be filtered apart from the rest.
        log(TAG + ".net", msg);
    }

    public static void debugDetail(String msg, int indent) {
        // The tag becomes "onews.detail", and the text is indented by indent levels of two spaces
        // each before it is logged.
        log(TAG + ".detail", indent(null, msg, indent));
    }

    public static void printStack(StackTraceElement[] stack) {
        logStackTrace(stack);
    }

    public static void logStackTrace(StackTraceElement[] stack) {
        if (enabled && stack != null) {
            for (StackTraceElement element : stack) {
                // Each frame goes on its own error line under the fixed tag, in the array's order.
                Log.e(TAG, "    at " + element);
            }
        }
    }

    /** Puts prefix and n levels of indentation in front of every line of text. */
    public static String indent(String prefix, String text, int n) {
        // A null prefix counts as empty, and an n of zero or less adds no padding.
        StringBuilder pad = new StringBuilder(prefix == null ? "" : prefix);
        for (int i = 0; i < n; i++) {
            pad.append("  ");
        }
        StringBuilder sb = new StringBuilder();
        // String.valueOf turns null text into the line "null", and split drops trailing empty
        // pieces, so indent(null, "a\nb\n", 2) gives "    a\n    b\n", with every line ending in a
        // newline.
        for (String line : String.valueOf(text).split("\n")) {
            sb.append(pad).append(line).append("\n");
        }
        return sb.toString();
    }
}
