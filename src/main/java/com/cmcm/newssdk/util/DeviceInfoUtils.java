/*
 * Thin wrappers over DeviceInfo and PackageManager for the device id and whether a package is
 * installed.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cmcm.newssdk.onews.net.DeviceInfo;

/** Device facts the UI needs: its id and which apps are installed. */
public class DeviceInfoUtils {

    public static String getDeviceId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
