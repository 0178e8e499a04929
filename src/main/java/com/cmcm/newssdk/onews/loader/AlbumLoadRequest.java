/*
 * Carries an album id and the last update time held in the cache into the API_ALBUM request that
 * getAlbumPage builds, together with the scenario's string value and supported content types.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.transport.ONewsRequestBuilder;

/** Asks the server for the news of one album, newer than the last update the cache holds. */
public class AlbumLoadRequest extends BaseLoadRequest {
    public boolean needSave = true;
    private final String albumId;
    /**
     * Sent as "0" when setLastUpdateTime was never called.
     */
    private String lastUpdateTime = "0";

    public AlbumLoadRequest(ONewsScenario scenario, String albumId) {
        super(scenario);
        this.albumId = albumId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public ONewsRequestBuilder getAlbumPage() {
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_ALBUM();
        builder.scenario(getScenario().getStringValue());
        builder.ctype(getScenario().getSupportedCType());
        builder.contentid(albumId);
        // The time string is passed on as set, without checks.
        builder.lastupdatetime(lastUpdateTime);
        return builder;
    }
}
