/*
 * Picks a string resource by elapsed-time band and fills in the count, using the SDK's app
 * context.
 */
package com.cmcm.newssdk.util;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;

/** Turns an elapsed time in milliseconds into "just now", "N minutes", "1 hour", "N hours" or "N days". */
public class ElapsedTimeFormatter {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String toDisplayTime(long elapsed) {
        // Negative input, such as a time in the future, gives an empty string.
        if (elapsed < 0) {
            return "";
        }
        android.content.Context ctx = NewsSdk.INSTANCE.getAppContext();
        if (elapsed < MINUTE) {
            return ctx.getString(R.string.onews_sdk_just_now);
        } else if (elapsed < HOUR) {
            return ctx.getString(R.string.onews_sdk_minutes, (int) (elapsed / MINUTE));
        } else if (elapsed < 2 * HOUR) {
            return ctx.getString(R.string.onews_sdk_one_hour);
        } else if (elapsed < DAY) {
            return ctx.getString(R.string.onews_sdk_hours, (int) (elapsed / HOUR));
        }
        return ctx.getString(R.string.onews_sdk_days, (int) (elapsed / DAY));
    }
}
