/*
 * Callback pair for a news load: success gets the scenario and the loaded list, and failure gets
 * only the scenario.
 */
package com.cmcm.newssdk.loader;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.List;

public interface IThirdPartyNewsLoaderCallback {
    void onLoadSuccessful(final ONewsScenario scenario, List<ONews> newsList);
    void onLoadFailed(ONewsScenario scenario);
}
