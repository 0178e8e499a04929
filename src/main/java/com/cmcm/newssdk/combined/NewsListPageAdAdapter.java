package com.cmcm.newssdk.combined;

import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.ad.NativeAdSource;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.LinkedList;

/** The news list's ad source: hands out the ads loaded for the list page, one per ad slot. */
public class NewsListPageAdAdapter implements NativeAdSource {
    private static NewsListPageAdAdapter sInstance;
    private final PagesInfo info;
    private final LinkedList<IONewsAd> pool = new LinkedList<IONewsAd>();

    private NewsListPageAdAdapter(PagesInfo info) {
        this.info = info;
    }

    static synchronized NewsListPageAdAdapter create(PagesInfo info) {
        sInstance = new NewsListPageAdAdapter(info);
        return sInstance;
    }

    @Override
    public synchronized IONewsAd getINativeAd(ONewsScenario scenario) {
        return pool.poll();
    }

    /** Drops the list's ads, when the overlay screens are torn down. */
    public static synchronized void destory() {
        if (sInstance != null) {
            sInstance.pool.clear();
        }
    }
}
