/*
 * Event reporting the URL whose WebView load finished; String.valueOf makes a null URL print as
 * null.
 */
package com.cmcm.newssdk.onews.event;

public class WebViewLoadFinishEvent extends BaseEvent {
	private String url;

	public WebViewLoadFinishEvent(String url) {
		this.url = url;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return String.format("EventWebViewLoadFinish %s -> %s",
				super.toString(), String.valueOf(url));
	}

}
