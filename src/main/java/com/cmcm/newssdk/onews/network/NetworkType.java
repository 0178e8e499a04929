package com.cmcm.newssdk.onews.network;

import android.content.Context;

import com.cmcm.newssdk.onews.net.NetworkUtils;

/** Names the active network for the "net" request parameter and the reports. */
public class NetworkType {

    public static String getNetworkTypeName(Context context) {
        if (context == null) {
            return "none";
        }
        int[] info = NetworkUtils.getNetworkTypeInfo(context);
        // A type of 1 is wifi and 0 is mobile; any other value, or none, reports "none".
        if (info[0] == 1) {
            return "wifi";
        }
        if (info[0] == 0) {
            // A generation above 0 names the network, so 4 gives "4g"; 0 or below gives plain
            // "mobile".
            return info[1] > 0 ? info[1] + "g" : "mobile";
        }
        return "none";
    }
}
