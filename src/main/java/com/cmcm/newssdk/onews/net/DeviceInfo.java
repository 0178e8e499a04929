/*
 * Static getters for device, carrier, locale and app-version details; the context-free ones read
 * Build fields directly, while several context-based ones fall back to an empty string when a
 * value is missing or a lookup fails.
 */
package com.cmcm.newssdk.onews.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {

    /**
     * Returns an empty string only when the lookup throws; otherwise the settings value is
     * returned as is.
     */
    public static  String getAndroidId(Context context){
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            try{
                e.printStackTrace();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
        return androidId;
    }

    /**
     * The operator string is the MCC followed by the MNC, so one of at least five characters is
     * split after its third: "123456" gives MCC "123" here and MNC "456" in getNetworkMnc; shorter
     * or empty strings give "".
     */
    public static String getNetworkMcc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String org = tm.getNetworkOperator();
        if (!TextUtils.isEmpty(org) && org.length() >= 5) {
            return org.substring(0, 3);
        }
        return "";
    }

    /**
     * Takes everything after the first three characters, so both two- and three-digit codes come
     * through; "12345" gives "45".
     */
    public static String getNetworkMnc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String org = tm.getNetworkOperator();
        if (!TextUtils.isEmpty(org) && org.length() >= 5) {
            return org.substring(3);
        }
        return "";
    }

    /**
     * Same split as getNetworkMcc, applied to the SIM's operator instead of the registered
     * network's.
     */
    public static String getSimMcc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String org = tm.getSimOperator();
        if(!TextUtils.isEmpty(org) && org.length() >=5){
            String operator = org.substring(0,3);
            return operator;
        }
        return "";
    }

    public static String getSimMnc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String org = tm.getSimOperator();
        if(!TextUtils.isEmpty(org) && org.length() >=5){
            String code = org.substring(3);
            return code;
        }
        return "";
    }


    /**
     * @return 操作系统版本信息
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }


    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Any failure yields ""; otherwise it is the Locale's toString form, such as en_US.
     */
    public static String getLocale(Context context){
        String result = "";
        try{
            Configuration configuration = context.getResources().getConfiguration();
            result = configuration.locale.toString();
        }catch (Exception e){
        }
        return result;
    }

    /**
     * A null or empty versionName becomes "", and a failed package lookup leaves "" as well.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
            if (TextUtils.isEmpty(version)) {
                version = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
