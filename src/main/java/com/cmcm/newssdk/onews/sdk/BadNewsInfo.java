package com.cmcm.newssdk.onews.sdk;

import com.cmcm.newssdk.onews.model.ONews;

/** What NewsSdk.reportBadUrl hands to the host's BadNewsReport: the news whose page failed. */
public class BadNewsInfo {
    /**
     * The news whose page failed; url is that failing page.
     */
    public ONews news;
    public String url;
}
