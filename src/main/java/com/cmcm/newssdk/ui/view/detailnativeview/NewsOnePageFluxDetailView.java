/*
 * Flux article page that adds nothing of its own: every constructor argument goes unchanged to
 * NewsOnePageDetailView.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/** The overlay page of a "flux" news item (action 0x08). */
public class NewsOnePageFluxDetailView extends NewsOnePageDetailView {

    public NewsOnePageFluxDetailView(Context context, ONews news, ONewsScenario scenario, int sourceType,
                                     String sourceTag, String extraInfo) {
        super(context, news, scenario, sourceType, sourceTag, extraInfo);
    }
}
