/*
 * Opens the News Republic app when its package is installed, and otherwise the store URL, which
 * setNrGpUrl can replace.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** News Republic promotion: opens the app when installed, else its store page. */
public class AppInstallChecker {
    public static final String NR_PACKAGE = "com.mobilesrepublic.appy";
    private static String sNrGpUrl = "market://details?id=" + NR_PACKAGE;

    public static void setNrGpUrl(String url) {
        // Null or empty URLs are ignored, keeping the previous one.
        if (!TextUtils.isEmpty(url)) {
            sNrGpUrl = url;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        return DeviceInfoUtils.isPackageInstalled(context, packageName);
    }

    public static void handleNrClick(Context context) {
        Intent intent = isInstalled(context, NR_PACKAGE)
                ? context.getPackageManager().getLaunchIntentForPackage(NR_PACKAGE)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(sNrGpUrl));
        // getLaunchIntentForPackage can return null, e.g. for a package with no launcher activity;
        // nothing opens then.
        if (intent == null) {
            return;
        }
        // Needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
