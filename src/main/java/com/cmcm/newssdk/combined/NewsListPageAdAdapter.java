package com.cmcm.newssdk.combined;

import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.ad.NativeAdSource;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/** The news list's ad source: hands out the ads loaded for the list page, one per ad slot. */
public class NewsListPageAdAdapter implements NativeAdSource {
    private static NewsListPageAdAdapter sInstance;
    private final AdPool pool;

    private NewsListPageAdAdapter(PagesInfo info) {
        pool = new AdPool(info);
    }

    /**
     * Each call replaces the kept instance and its pool, so destory only clears the pool of the
     * latest one.
     */
    static synchronized NewsListPageAdAdapter create(PagesInfo info) {
        sInstance = new NewsListPageAdAdapter(info);
        return sInstance;
    }

    @Override
    public IONewsAd getINativeAd(ONewsScenario scenario) {
        return pool.take();
    }

    /** Drops the list's ads, when the overlay screens are torn down. */
    public static synchronized void destory() {
        // Nothing to clear if create was never called.
        if (sInstance != null) {
            sInstance.pool.clear();
        }
    }
}
