package com.cmcm.newssdk.util;

import android.content.Context;
import android.text.TextUtils;

/** String and time helpers. */
public class TimeStringUtils {

    /** Milliseconds from pubtime (epoch seconds as text) to now; -1 when pubtime is not a number. */
    public static long relativeTime(String pubtime, long now) {
        // Null or empty text is treated the same as text that is not a number.
        if (TextUtils.isEmpty(pubtime)) {
            return -1;
        }
        try {
            // Future times clamp to 0. Example: pubtime "1000" and now 1,500,000 give 500,000.
            return Math.max(0, now - Long.parseLong(pubtime.trim()) * 1000L);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
