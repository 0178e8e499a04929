package com.cmcm.newssdk.onews.sdk;

import android.content.Context;

import com.cmcm.newssdk.onews.transport.ONewsHttpClient;

/**
 * The host app's hooks into the SDK (analytics and HTTP tracing), set with NewsSdk.setBaseDependence.
 * Every hook does nothing unless the app overrides it.
 */
public abstract class BaseDependence {
    protected Context mContext;

    /**
     * The context the hooks can read through mContext.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Returning null leaves HTTP tracing off.
     */
    public ONewsHttpClient.IHttpTracer getHttpTracer() {
        return null;
    }

    /**
     * Called on failed API requests; costMs is the request's time in milliseconds.
     */
    public void apifailed_report(String reportUrl, int costMs, String errMsg, String netType) {
    }

    public void apiperformance_report(String reportUrl, int costMs, String netType) {
    }

    public void onews_DetailDuration_report(byte category, int duration, String contentId, String netType, String title) {
    }
}
