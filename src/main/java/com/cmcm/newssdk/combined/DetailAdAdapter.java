package com.cmcm.newssdk.combined;

import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.ad.iAdProvider;
import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.onews.event.EventManager;

/** Base of the article page's ad slot fillers: the placement's ads, and the one on screen. */
abstract class DetailAdAdapter implements iAdProvider {
    protected final AdPool pool;
    protected IONewsAd shown;

    DetailAdAdapter(PagesInfo info) {
        // Every ad arrival posts this slot's ready event, telling the article page it can take an
        // ad.
        pool = new AdPool(info) {
            @Override
            void onAdArrived() {
                EventManager.getInstance().post(readyEvent());
            }
        };
    }

    /** What the article page is told when an ad for this slot has arrived: it then takes the ad it lacks. */
    abstract AdPoolReadyEvent readyEvent();

    @Override
    public void unregisterView() {
        if (shown != null) {
            shown.unRegisterViewForInteraction();
        }
    }

    public void finalizeAD() {
        unregisterView();
        // Cleared after unregistering, so a second call does nothing.
        shown = null;
    }

    @Override
    public void finalize() {
        finalizeAD();
        pool.clear();
    }
}
