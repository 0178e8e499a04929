/*
 * Event pairing a URL with its load progress, posted by EventPoster.postWebViewLoadProgress;
 * toString appends the progress after the URL, so progress 40 prints the URL followed by ", 40".
 */
package com.cmcm.newssdk.onews.event;

public class WebViewLoadProgressEvent extends BaseEvent {
    private String url;
    private int progress;

    public WebViewLoadProgressEvent(String url, int progress) {
        this.url = url;
        this.progress = progress;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the progress
     */
    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return String.format("EventWebViewLoadProgress %s -> %s, %d",
                super.toString(), String.valueOf(url), progress);
    }

}
