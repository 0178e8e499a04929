/*
 * Small static lookups for the app's version name and the SDK's current news language.
 */
package com.cmcm.negativescreen.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cmcm.newssdk.NewsSdk;

/** The app's version and the news language in use. */
public class SdkPackageUtils {

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException to the caller rather than returning a default.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getNewsLanguage() {
        return NewsSdk.INSTANCE.getONewsLanguage();
    }
}
