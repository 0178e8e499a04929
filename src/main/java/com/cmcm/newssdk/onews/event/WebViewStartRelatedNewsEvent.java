/*
 * Event carrying a URL from EventPoster.postStartRelatedNews; the URL is read only by toString.
 */
package com.cmcm.newssdk.onews.event;

public class WebViewStartRelatedNewsEvent extends BaseEvent {
	private String url;

	public WebViewStartRelatedNewsEvent(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return String.format("EventWebViewStartRelatedNews %s -> %s", super.toString(), url);
	}

}
