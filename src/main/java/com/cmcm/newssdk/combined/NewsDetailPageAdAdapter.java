package com.cmcm.newssdk.combined;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcm.baseapi.ads.INativeAd;
import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.ad.iAdProvider;

import java.util.LinkedList;
import java.util.Map;

/** Fills an article page's ad slot with an ad loaded for the article page. */
public class NewsDetailPageAdAdapter implements iAdProvider {
    private final PagesInfo info;
    private final LinkedList<IONewsAd> pool = new LinkedList<IONewsAd>();

    public NewsDetailPageAdAdapter(PagesInfo info) {
        this.info = info;
    }

    @Override
    public INativeAd appendAdView(RelativeLayout layout, Map<String, String> param) {
        return null;
    }

    @Override
    public void appendSmallAdView(LinearLayout layout, Map<String, String> param) {
    }

    @Override
    public void unregisterView() {
    }

    public void finalizeAD() {
        pool.clear();
    }

    @Override
    public void finalize() {
        finalizeAD();
    }
}
