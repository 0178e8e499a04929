package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/** Reads an album's news from the cache. */
public class CachedAlbumLoadRequest extends AlbumLoadRequest {

    /**
     * It has the same fields as AlbumLoadRequest; only the type marks a cache read.
     */
    public CachedAlbumLoadRequest(ONewsScenario scenario, String albumId) {
        super(scenario, albumId);
    }
}
