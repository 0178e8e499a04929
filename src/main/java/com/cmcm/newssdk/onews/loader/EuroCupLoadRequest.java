/*
 * Builds the API_EUROCUP request from the scenario's string value and supported content types; no
 * id, offset or count is added.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.transport.ONewsRequestBuilder;

/** Asks the server for the EuroCup home page of a scenario. */
public class EuroCupLoadRequest extends BaseLoadRequest {

    public EuroCupLoadRequest(ONewsScenario scenario) {
        super(scenario);
    }

    public ONewsRequestBuilder getPageIndex() {
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_EUROCUP();
        builder.scenario(getScenario().getStringValue());
        builder.ctype(getScenario().getSupportedCType());
        return builder;
    }
}
