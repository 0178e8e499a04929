package com.cmcm.newssdk.combined;

import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.orion.picks.api.OrionNativeAd;

import java.util.LinkedList;

/** The ads of one page's placement, loaded ahead from Orion and handed out one at a time. */
class AdPool {
    private final PagesInfo info;
    private final LinkedList<IONewsAd> ads = new LinkedList<IONewsAd>();
    /**
     * Counts requests sent but not yet answered, so fill never has more than adCount ads loaded
     * and pending together.
     */
    private int loading = 0;

    AdPool(PagesInfo info) {
        this.info = info;
        // Loading begins at construction, before the first take.
        fill();
    }

    /** The next loaded ad, or null when none has arrived; the pool then loads what it lacks. */
    synchronized IONewsAd take() {
        IONewsAd ad = ads.poll();
        fill();
        return ad;
    }

    /** Called on the UI thread when a loaded ad has joined the pool. */
    void onAdArrived() {
    }

    synchronized void clear() {
        ads.clear();
    }

    private synchronized void fill() {
        // Tops up loaded plus pending to adCount. With adCount 3, one loaded and one loading,
        // exactly one more request goes out.
        while (ads.size() + loading < info.adCount) {
            loading++;
            OrionNativeAd ad = new OrionNativeAd(String.valueOf(info.posId));
            ad.setListener(new OrionNativeAd.OrionNativeListener() {
                @Override
                public void onAdLoaded(OrionNativeAd loaded) {
                    synchronized (AdPool.this) {
                        loading--;
                        ads.add(new OrionAd(loaded));
                    }
                    // Called after the lock is released, so its handler runs without holding the
                    // pool.
                    onAdArrived();
                }

                @Override
                public void onFailed(int errCode) {
                    synchronized (AdPool.this) {
                        // A failure only frees the slot; the next take calls fill and requests
                        // again.
                        loading--;
                    }
                }
            });
            ad.load();
        }
    }
}
