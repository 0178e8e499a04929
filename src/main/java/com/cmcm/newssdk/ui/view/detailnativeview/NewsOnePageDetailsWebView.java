package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/** The overlay page of a news item opened on its original page (action 0x01). */
public class NewsOnePageDetailsWebView extends NewsDetailWebView {

    public NewsOnePageDetailsWebView(Context context, ONews news, ONewsScenario scenario, int pageType,
                                     String contentId, String referrer) {
        // Only the original URL is used; pageType, contentId and referrer are not read here.
        super(context, scenario, news.originalurl());
        // Loading starts as soon as the page is built.
        load();
    }
}
