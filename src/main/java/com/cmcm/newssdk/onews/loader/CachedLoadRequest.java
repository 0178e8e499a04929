package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/** Reads a page of a scenario's cached news: rows after sortKey (an x_seq), limit rows at most. */
public class CachedLoadRequest extends BaseLoadRequest {
    /**
     * Integer.MIN_VALUE is below every x_seq, so by default the page starts at the first row.
     */
    public int sortKey = Integer.MIN_VALUE;
    /**
     * Pages are 10 rows unless set otherwise.
     */
    private int limit = 10;

    public CachedLoadRequest(ONewsScenario scenario) {
        super(scenario);
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
