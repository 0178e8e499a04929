/*
 * build stores the article id and category and returns this for chaining; getRelatedId then builds
 * the API_RELATED request for that article.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.transport.ONewsRequestBuilder;

/** Asks the server for the news related to one article. */
public class RelatedLoadRequest extends BaseLoadRequest {
    private String contentId;
    private byte category;

    public RelatedLoadRequest(ONewsScenario scenario) {
        super(scenario);
    }

    public BaseLoadRequest build(String contentId, byte category) {
        this.contentId = contentId;
        this.category = category;
        return this;
    }

    public BaseLoadRequest buildRequest(String contentId, byte category) {
        return build(contentId, category);
    }

    public ONewsRequestBuilder getRelatedId() {
        // The scenario sent is the related form of the request's scenario, while ctype still comes
        // from the request's own scenario.
        ONewsScenario scenario = getScenario().toRelatedScenario();
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_RELATED();
        builder.ctype(getScenario().getSupportedCType());
        builder.scenario(scenario.getStringValue());
        // The content id is the one given to build, null if build was never called.
        builder.contentid(contentId);
        return builder;
    }
}
