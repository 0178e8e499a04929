package com.cmcm.newssdk.ad;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcm.baseapi.ads.INativeAd;

import java.util.Map;

/** An article page's ad slot filler: puts an ad view into the slot's layout. */
public interface iAdProvider {
    /**
     * Returns the ad placed in the layout; unregisterView later ends its interaction tracking.
     */
    INativeAd appendAdView(RelativeLayout layout, Map<String, String> param);

    void appendSmallAdView(LinearLayout layout, Map<String, String> param);

    void unregisterView();
}
