/*
 * Static helpers that build view or launch intents and start them through one private starter. The
 * starter adds the new-task flag and logs a failure rather than throwing it.
 */
package com.cmcm.orion.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/** Opens what an ad click leads to: an installed app, a deep link, a store page or a web page. */
public class IntentUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Throws NameNotFoundException when the package is absent, which is read as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openApp(Context context, String packageName, String deepLink) {
        // Without a deep link the app opens at its launcher entry.
        if (TextUtils.isEmpty(deepLink)) {
            launchApp(context, packageName);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        // Restricts the deep link to that app, so no other handler takes it.
        intent.setPackage(packageName);
        start(context, intent);
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package has no launcher entry or is not installed, and then nothing
        // happens.
        if (intent != null) {
            start(context, intent);
        }
    }

    public static void openLink(Context context, String url) {
        // An empty or null URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** An app-install ad's address that opens the store page as it is: market://… or the Play store's page. */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("market://")
                || url.startsWith("https://play.google.com/store/") || url.startsWith("http://play.google.com/store/"));
    }

    /**
     * Same as openLink, with the arguments in reverse order.
     */
    public static void openUrl(String url, Context context) {
        openLink(context, url);
    }

    private static void start(Context context, Intent intent) {
        // Lets any context, not only an Activity, start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("IntentUtils", "cannot open " + intent + ": " + e.getMessage());
        }
    }
}
