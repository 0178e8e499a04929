package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.transport.ONewsRequestBuilder;

/**
 * Asks the server for a scenario's news. By default a refresh: the new items go in front of the cache.
 * {@link #asLoadMore(int)} turns it into the next page after the cached row sortKey.
 */
public class RemoteLoadRequest extends BaseLoadRequest {
    public int sortKey = Integer.MIN_VALUE;
    public int limit = ONewsRequestBuilder.DEFAULT_REQEST_NUMBER;
    public boolean saveToCache = true;
    private boolean loadMore = false;
    private boolean firstPage = true;
    private String offset = null;

    public RemoteLoadRequest(ONewsScenario scenario) {
        super(scenario);
        // A new request is a refresh and forces one; asLoadMore clears both.
        forceRefresh = true;
    }

    /**
     * There is no way back from load-more to a refresh.
     */
    public RemoteLoadRequest asLoadMore(int sortKey) {
        this.sortKey = sortKey;
        loadMore = true;
        firstPage = false;
        forceRefresh = false;
        return this;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    /** A next page is taken from the rows already cached past sortKey before the server is asked. */
    public boolean isConsumeCacheFirst() {
        return loadMore;
    }

    /** A refresh asks the server only once the stored answer's TTL has run out, the first page aside. */
    public boolean isCheckTtl() {
        return !loadMore;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void clearFirstPage() {
        firstPage = false;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public ONewsRequestBuilder getOffset() {
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_REFRESH();
        builder.scenario(getScenario().getStringValue());
        builder.ctype(getScenario().getSupportedCType());
        if (loadMore) {
            builder.act(ONewsRequestBuilder.ACT_GET_MORE);
        } else {
            // A refresh without an offset is a first request; with one it uses ACT_GET_NEW.
            builder.act(offset == null ? ONewsRequestBuilder.ACT_FIRST_REQUEST : ONewsRequestBuilder.ACT_GET_NEW);
        }
        // A limit of 0 or less falls back to the default count.
        builder.count(limit > 0 ? limit : ONewsRequestBuilder.DEFAULT_REQEST_NUMBER);
        // When set, the offset is sent with load-more requests as well.
        if (offset != null) {
            builder.offset(offset);
        }
        return builder;
    }

    /** The same request, with its answer saved to the cache. */
    public BaseLoadRequest toCachedRequest() {
        // Returns this same object, not a copy. saveToCache already starts out true.
        saveToCache = true;
        return this;
    }
}
