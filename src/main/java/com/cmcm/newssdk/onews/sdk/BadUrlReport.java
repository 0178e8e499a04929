package com.cmcm.newssdk.onews.sdk;

/** A page of a news item that failed to load, with why and on what network. */
public class BadUrlReport extends BadNewsInfo {
    /**
     * These add the failure details to the inherited news and url.
     */
    public int progress;
    public int[] networkType;
    public String baseUrl;
    public int errorCode;
    public String description;
}
