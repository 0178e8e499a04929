/*
 * Creates an article fragment of the flux subclass. The base newInstance builds the argument
 * Bundle from the news, scenario, source and related ids, and only that Bundle is kept and set on
 * the new subclass instance.
 */
package com.cmcm.newssdk.fragment;

import android.os.Bundle;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/** The article page of a "flux" news item (action 0x08). */
public class NewsOnePageFluxDetailFragment extends NewsOnePageDetailFragment {

    public static NewsOnePageDetailFragment newFluxInstance(ONews news, ONewsScenario scenario, int from,
                                                            String relatedContentId, String relatedUpack) {
        NewsOnePageFluxDetailFragment fragment = new NewsOnePageFluxDetailFragment();
        fragment.setArguments(newInstance(news, scenario, from, relatedContentId, relatedUpack).getArguments());
        return fragment;
    }
}
