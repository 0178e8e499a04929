// Stand-in for the Orion ("picks") ad network's loader, which cannot be had here. It answers a load with the ads
// of the requested placement (posid) from the ad data file beside it (ads.json), as many as asked for, or fails
// when the file has none for that placement.
package com.cmcm.orion.picks.core;

import com.cmcm.orion.picks.core.data.NativeAdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AsyncLoadTask {
    /** No ad for this placement. */
    public static final int NO_FILL = 114;

    public abstract static class Callback {
        public void onAdLoaded(AdResult result) {
        }

        public void onFailed(AdResult result) {
        }

        public void onResolved(String url) {
        }
    }

    private final String posid;
    private int requestNum = 1;
    private Callback callback;

    public AsyncLoadTask(String posid) {
        this.posid = posid;
    }

    public void setRequestNum(int num) {
        requestNum = num;
    }

    public void setRequestMode(int mode) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        List<NativeAdInfo> ads = new ArrayList<NativeAdInfo>();
        try (InputStream in = AsyncLoadTask.class.getResourceAsStream("ads.json")) {
            JSONArray list = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONArray(posid);
            for (int i = 0; list != null && i < list.length() && ads.size() < requestNum; i++) {
                ads.add(new NativeAdInfo(posid, list.getJSONObject(i)));
            }
        } catch (Exception e) {
            ads.clear();
        }
        if (callback == null) {
            return;
        }
        if (ads.isEmpty()) {
            callback.onFailed(new AdResult(ads, NO_FILL));
        } else {
            callback.onAdLoaded(new AdResult(ads, 0));
        }
    }
}
