package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONews;

import java.util.ArrayList;
import java.util.List;

/** News read from the cache: the stick items first, then the cached ones. */
public class CachedLoadResult extends LoadResult {
    /**
     * The result counts as expired until setTtlExpired(false) is called.
     */
    private boolean ttlExpired = true;

    public static CachedLoadResult create(List<ONews> cached, List<ONews> stick) {
        CachedLoadResult result = new CachedLoadResult();
        List<ONews> all = new ArrayList<ONews>();
        // With a stick list, the stick rows read from the cache are dropped so none shows twice.
        // Without one, they keep their place in the cache.
        if (stick != null) {
            all.addAll(stick);
        }
        if (cached != null) {
            for (ONews news : cached) {
                // the cached rows hold the stick ones too
                if (stick == null || news.stick() != 1) {
                    all.add(news);
                }
            }
        }
        result.setNews(all);
        return result;
    }

    public void setTtlExpired(boolean expired) {
        ttlExpired = expired;
    }

    public boolean isTtlExpired() {
        return ttlExpired;
    }
}
