// Stand-in for the Orion ad network's load result and its event log (see AsyncLoadTask): the loaded ads or the
// error code, and a record of the ad events (shows, clicks) the app reports.
package com.cmcm.orion.picks.core;

import com.cmcm.orion.picks.core.data.NativeAdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdResult {
    private static final List<String> sRecords = Collections.synchronizedList(new ArrayList<String>());
    private final List<NativeAdInfo> ads;
    private final int errorCode;

    AdResult(List<NativeAdInfo> ads, int errorCode) {
        this.ads = ads;
        this.errorCode = errorCode;
    }

    public List<NativeAdInfo> getAd() {
        return ads;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static void record(String posid, NativeAdInfo ad) {
        record("load", ad, posid, "", null);
    }

    public static void record(String action, NativeAdInfo ad, String posid, String src, Map<String, String> extras) {
        sRecords.add(action + ":" + posid + ":" + (ad == null ? "" : ad.getTitle()));
    }

    /** The events recorded so far, as "action:posid:title". */
    public static List<String> records() {
        synchronized (sRecords) {
            return new ArrayList<String>(sRecords);
        }
    }
}
