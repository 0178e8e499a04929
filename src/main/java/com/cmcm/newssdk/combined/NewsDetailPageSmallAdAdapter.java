/*
 * Places one small ad in an article page's LinearLayout. appendSmallAdView takes an ad from the
 * inherited pool, builds the small view, attaches it, registers it for clicks with the caller's
 * report params and records it as shown. This slot answers to the secondary pool-ready event, and
 * its big-slot method always returns null.
 */
package com.cmcm.newssdk.combined;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcm.baseapi.ads.INativeAd;
import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.ad.NativeAdProvider;
import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.event.AdPoolReadyEventSecondary;

import java.util.Map;

/** Fills the small ad slot of an article page with an ad loaded for the article page; without one the slot stays empty. */
public class NewsDetailPageSmallAdAdapter extends DetailAdAdapter {

    public NewsDetailPageSmallAdAdapter(PagesInfo info) {
        super(info);
    }

    @Override
    AdPoolReadyEvent readyEvent() {
        return new AdPoolReadyEventSecondary();
    }

    @Override
    public INativeAd appendAdView(RelativeLayout layout, Map<String, String> param) {
        return null;
    }

    @Override
    public void appendSmallAdView(LinearLayout layout, Map<String, String> param) {
        IONewsAd ad = pool.take();
        // With no ad ready the layout gets no child and nothing is recorded as shown.
        if (ad == null) {
            return;
        }
        // Uses the icon image URL, where the big slot uses the cover image, and goes through the
        // provider's instance rather than a static helper.
        View view = NativeAdProvider.getInstance().createSmallAd(ad, ad.getAdIconImageUrl(), String.valueOf(ad.getAdTitle()),
                ad.getAdBody(), ad.getResourceIconResId());
        layout.addView(view);
        ad.registerViewForInteraction_withExtraReportParams(view, param);
        shown = ad;
    }
}
