package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.Intent;

/** Readies an intent that leaves the SDK (e.g. a link opened in a browser) for starting from any context. */
public class IntentHelper {

    public static void configureIntent(Context context, Intent intent) {
        // Only apps that accept links from a browser can take it.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
