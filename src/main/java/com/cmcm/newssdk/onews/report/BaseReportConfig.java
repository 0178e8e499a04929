/*
 * Base for report endpoint settings: subclasses supply the host, HTTP method and request
 * parameters for a given Mode. The convenience overloads here always pass the fixed OVERSEAS mode.
 * It also keeps one static map of common parameters shared by every config, built on first use and
 * refreshed on each fetch.
 */
package com.cmcm.newssdk.onews.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.net.DeviceInfo;
import com.cmcm.newssdk.onews.network.NetworkType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseReportConfig {

    /**
     * The code is the integer form of the method handed to ReportSender: 0 for GET, 1 for POST.
     */
    protected enum HttpMethod {
        GET(0),
        POST(1);

        private HttpMethod(int code) {
            setCode(code);
        }

        private int mCode;

        public int getCode() {
            return mCode;
        }

        private void setCode(int code) {
            this.mCode = code;
        }
    }

    protected enum Mode {
        DOMESTIC,
        OVERSEAS
    }

    private static final Mode mode = Mode.OVERSEAS;
    /**
     * Zero-length array used only as the monitor for building and refreshing commonParams.
     */
    private static final byte[] lock = new byte[0];
    /**
     * Built once and then updated in place. Every caller of getCommonParams gets this same map, so
     * a caller that adds keys to it changes them for every later report.
     */
    private static Map<String, Object> commonParams;

    /**
     * Subclasses implement the Mode-taking variant; callers use this one, which always supplies
     * OVERSEAS.
     */
    protected String getHost() {
        return getHost(mode);
    }

    protected abstract String getHost(@NonNull Mode mode);

    protected HttpMethod getMethod() {
        return getMethod(mode);
    }

    protected abstract HttpMethod getMethod(@NonNull Mode mode);

    protected Map<String, Object> buildParams(@NonNull Context context,
                                              Map<String, Object> params,
                                              Map<String, List<ReportItem>> listParams) {
        return buildParams(mode, context, params, listParams);
    }

    protected abstract Map<String, Object> buildParams(@NonNull Mode mode,
                                              @NonNull Context context,
                                              Map<String, Object> params,
                                              Map<String, List<ReportItem>> listParams);

    /**
     * The first call's context fixes the device fields. Later calls only refresh network type,
     * declared language and uuid, all under the lock so building and refreshing do not interleave.
     */
    protected static Map<String, Object> getCommonParams(Context context) {
        synchronized (lock) {
            if (commonParams == null) {
                commonParams = createCommonParams(context);
            }
            addDynamicParams(context);
            return commonParams;
        }
    }

    private static HashMap<String, Object> createCommonParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        // App version is read with the SDK's app context, while the device fields use the context
        // passed in.
        Context appContext = NewsSdk.INSTANCE.getAppContext();
        params.put(UrlParams.V, String.valueOf(4));
        params.put(UrlParams.PID, NewsSdk.INSTANCE.getProductId());
        params.put(UrlParams.CH, NewsSdk.INSTANCE.getChannelId());
        params.put(UrlParams.PF, UrlParams.PF_ANDROID);
        params.put(UrlParams.LAN, DeviceInfo.getLocale(context));
        params.put(UrlParams.AID, DeviceInfo.getAndroidId(context));
        params.put(UrlParams.BRAND, DeviceInfo.getBrand());
        params.put(UrlParams.MODEL, DeviceInfo.getModel());
        params.put(UrlParams.OSV, DeviceInfo.getOsVersion());
        params.put(UrlParams.APPV, NewsSdk.INSTANCE.OS().getAppVersion(appContext));
        params.put(UrlParams.MCC, DeviceInfo.getSimMcc(context));
        params.put(UrlParams.MNC, DeviceInfo.getSimMnc(context));
        params.put(UrlParams.NMCC, DeviceInfo.getNetworkMcc(context));
        params.put(UrlParams.NMNC, DeviceInfo.getNetworkMnc(context));
        return params;
    }

    private static void addDynamicParams(Context context) {
        if (commonParams != null) {
            commonParams.put(UrlParams.NET, NetworkType.getNetworkTypeName(context));
            commonParams.put(UrlParams.DECLARED_LAN, NewsSdk.INSTANCE.getONewsLanguage());
            String uuid = NewsSdk.INSTANCE.getUUID();
            // An empty uuid is skipped rather than stored, and an earlier non-empty uuid then
            // stays in the map.
            if (!TextUtils.isEmpty(uuid)) {
                commonParams.put(UrlParams.UUID, uuid);
            }
        }
    }

    /**
     * Keys used in the common parameter map.
     */
    protected static class UrlParams {

        public static final String V = "v";
        public static final String PID = "pid";
        public static final String CH = "ch";
        public static final String PF = "pf";
        public static final String PF_ANDROID = "android";
        public static final String LAN = "lan";
        public static final String AID = "aid";
        public static final String BRAND = "brand";
        public static final String MODEL = "model";
        public static final String OSV = "osv";
        public static final String APPV = "appv";
        public static final String MCC = "mcc";
        public static final String MNC = "mnc";
        public static final String NMCC = "nmcc";
        public static final String NMNC = "nmnc";
        public static final String NET = "net";
        public static final String DECLARED_LAN = "declared_lan";
        public static final String UUID = "uuid";

    }
}
