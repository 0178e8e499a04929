/*
 * Event carrying a URL to open in a browser; String.valueOf makes a null URL print as null.
 */
package com.cmcm.newssdk.onews.event;

public class OpenBrowserEvent extends BaseEvent {
	private String url;

	public OpenBrowserEvent(String url) {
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
		return String.format("EventOpenBrowser %s -> %s", super.toString(),
				String.valueOf(url));
	}
}
