/*
 * Answers connectivity questions through ConnectivityManager and WifiManager, each method with its
 * own test: isNetworkConnected and isWifiConnected count a CONNECTING state as connected,
 * isWifiOrMobileConnected and isActiveNetworkConnected require isConnected, and
 * isWifiEnabledWithIp needs the Wi-Fi radio on plus an assigned address. getNetworkCode and
 * getNetworkTypeInfo reduce the state to codes, while isNetworkAvailable and getNetworkType only
 * delegate. Mixing these checks can give different answers at the same moment, for example while
 * Wi-Fi is still connecting.
 */
package com.cmcm.newssdk.onews.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.cmcm.newssdk.onews.network.NetworkType;

public class NetworkUtils {
    /**
     * 所注明的网络类型的常量<br/>
     */
    public static final short WEB_NET_TYPE_UNKNOWN = 0x64;
    public static final short WEB_NET_TYPE_MOBILE = 0x65;
    public static final short WEB_NET_TYPE_WIFI = 0x66;
    /**
     * Declared int, yet returned from the short-typed getNetworkCode; Java accepts this because it
     * is a constant that fits in a short.
     */
    public static final int WEB_NET_TYPE_FAILED = 0X67;

    private static String cachedValue = null;

    /**
     * Wi-Fi wins over mobile; since isMobileOnly is true whenever a network is connected and Wi-Fi
     * is not, UNKNOWN comes back only if the state changes between these successive checks.
     */
    public static short getNetworkCode(Context context) {
        if (isNetworkConnected(context)) {
            if (isWifiConnected(context)) {
                return WEB_NET_TYPE_WIFI;
            } else if (isMobileOnly(context)) {
                return WEB_NET_TYPE_MOBILE;
            }
            return WEB_NET_TYPE_UNKNOWN;
        } else {
            return WEB_NET_TYPE_FAILED;
        }
    }

    /**
     * A missing ConnectivityManager, no Wi-Fi info or a thrown exception all give false;
     * CONNECTING already counts as connected.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            return false;
        }

        try {
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != info) {
                NetworkInfo.State state = info.getState();
                return (state == NetworkInfo.State.CONNECTED)
                        || (state == NetworkInfo.State.CONNECTING);
            }
        } catch (Exception exc) {
        }

        return false;
    }

    public static boolean isMobileOnly(Context context) {
        boolean network = isNetworkConnected(context);
        return network && !isWifiConnected(context);
    }

    /**
     * Checks mobile first and then Wi-Fi, each in its own try so an exception on one still lets
     * the other be tried; other network types are not considered, and a null context or
     * ConnectivityManager gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        if (null == context) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            return false;
        }
        try {
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                NetworkInfo.State state = info.getState();
                connected = (state == NetworkInfo.State.CONNECTED)
                        || (state == NetworkInfo.State.CONNECTING);
                if (connected)
                    return true;
            }
        } catch (Exception exc) {
        }
        try {
            NetworkInfo infoWIFI = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (infoWIFI != null) {
                NetworkInfo.State state = infoWIFI.getState();
                connected = (state == NetworkInfo.State.CONNECTED)
                        || (state == NetworkInfo.State.CONNECTING);
                if (connected)
                    return true;
            }
        } catch (Exception exc) {

        }
        return connected;
    }

    /**
     * 判断所有网络连接状态
     */
    public static boolean isWifiOrMobileConnected(Context context) {
        // Only WIFI and MOBILE entries, matched case-insensitively by type name, can make this
        // true, and only when fully connected; the context must not be null here.
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infos = conn.getAllNetworkInfo();
        for (NetworkInfo n : infos) {
            if (n.getTypeName().equalsIgnoreCase("WIFI")) {
                if (n.isConnected())
                    return true;
            } else if (n.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (n.isConnected())
                    return true;
            }
        }
        return false;
    }

    /**
     * 判断有网络连接状态
     */
    public static boolean isActiveNetworkConnected(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            // An exception from the lookup is printed and treated as no active network.
            info = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info != null && info.isConnected();
    }

    /**
     * Needs both the Wi-Fi radio on and a non-zero IP address; e.g. Wi-Fi enabled but not yet
     * associated reports IP 0 and gives false, and exceptions in either lookup also end in false.
     */
    public static boolean isWifiEnabledWithIp(Context context) {
        if (context == null)
            return false;
        boolean result;
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;

        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
        }

        int ipAddress = 0;
        if (wifiInfo != null) {
            ipAddress = wifiInfo.getIpAddress();
        }

        try {
            result = wifiManager.isWifiEnabled() && ipAddress != 0;
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Returns {kind, group}: kind 1 for Wi-Fi, 0 for mobile, -1 when nothing is CONNECTED or the
     * type is another; group stays 0 except for mobile. E.g. LTE gives {0, 4}, Wi-Fi {1, 0}, a
     * connecting network {-1, 0}.
     */
    public static int[] getNetworkTypeInfo(Context context) {
        ConnectivityManager cm =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        int[] networkType = {-1, 0};
        if(info != null && info.getState() == NetworkInfo.State.CONNECTED){
            switch (info.getType()){
                case ConnectivityManager.TYPE_WIFI:
                    networkType[0] = 1;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    networkType[0] = 0;
                    // Subtypes map to 3 for the UMTS, HSPA and EVDO family and eHRPD, 4 for LTE, 2
                    // for GPRS, EDGE, CDMA, 1xRTT and iDEN, and 0 for any other.
                    switch (info.getSubtype()){
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            networkType[1] = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType[1] = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkType[1] = 2;
                            break;
                        default:
                            networkType[1] = 0;
                            break;
                    }
                    break;
                default:
                    networkType[0] = -1;
                    break;
            }
        }
        return networkType;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static String getNetworkType(Context context) {
        return NetworkType.getNetworkTypeName(context);
    }
}
