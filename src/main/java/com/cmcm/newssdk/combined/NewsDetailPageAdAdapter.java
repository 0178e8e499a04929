/*
 * Places one big ad in an article page's RelativeLayout. appendAdView takes an ad from the
 * inherited pool, builds the default big view from its cover image, title, body and icon resource,
 * attaches it and records it as shown. This slot answers to the primary pool-ready event and
 * leaves the small slot empty.
 */
package com.cmcm.newssdk.combined;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcm.baseapi.ads.INativeAd;
import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.ad.NativeAdProvider;
import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.event.AdPoolReadyEventPrimary;

import java.util.Map;

/** Fills the big ad slot of an article page with an ad loaded for the article page; without one the slot stays empty. */
public class NewsDetailPageAdAdapter extends DetailAdAdapter {

    public NewsDetailPageAdAdapter(PagesInfo info) {
        super(info);
    }

    @Override
    AdPoolReadyEvent readyEvent() {
        return new AdPoolReadyEventPrimary();
    }

    @Override
    public INativeAd appendAdView(RelativeLayout layout, Map<String, String> param) {
        IONewsAd ad = pool.take();
        // A null take means the pool had nothing ready, so the layout gets no child and the caller
        // gets null.
        if (ad == null) {
            return null;
        }
        View view = NativeAdProvider.createDefaultAdView(ad, ad.getAdCoverImageUrl(), String.valueOf(ad.getAdTitle()),
                ad.getAdBody(), ad.getResourceIconResId());
        layout.addView(view);
        // Clicks are registered with the caller's report params, not the ad's own stored extra
        // params.
        ad.registerViewForInteraction_withExtraReportParams(view, param);
        shown = ad;
        // The view is already attached and registered by now, so an ad that does not also
        // implement INativeAd still shows but yields null here.
        return ad instanceof INativeAd ? (INativeAd) ad : null;
    }

    @Override
    public void appendSmallAdView(LinearLayout layout, Map<String, String> param) {

    }
}
