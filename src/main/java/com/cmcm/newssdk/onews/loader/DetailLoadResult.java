/*
 * Wraps an answer from the server or the article store: setResponse also copies its header,
 * getNews prefers the response's list over the one set with setNews, and isFailed sums up the
 * flags.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsResponse;

import java.util.List;

/** A load answered by the server (or the article store): its response, or why there is none. */
public class DetailLoadResult extends LoadResult {
    public ONewsResponse response;
    private boolean networkError = false;
    private boolean notExpired = false;

    public void setResponse(ONewsResponse response) {
        this.response = response;
        if (response != null) {
            setHeader(response.header());
        }
    }

    @Override
    public List<ONews> getNews() {
        // With no response, or a response without a list, the list from setNews is used.
        if (response != null && response.newsList() != null) {
            return response.newsList();
        }
        return super.getNews();
    }

    /**
     * Returns this, so a result can be flagged and returned in one expression.
     */
    public DetailLoadResult noNetwork() {
        networkError = true;
        return this;
    }

    public DetailLoadResult withNoNetwork() {
        return noNetwork();
    }

    public DetailLoadResult withNotExpired() {
        notExpired = true;
        return this;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public boolean isFailed() {
        // The null check on response comes before header(); a result fails on a network error, no
        // response, an unsuccessful header or an empty news list.
        return networkError || response == null || !response.header().success() || getNews().isEmpty();
    }
}
