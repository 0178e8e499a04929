/*
 * Event carrying a WebView height; EventPoster posts it only on API level 18 and below.
 */
package com.cmcm.newssdk.onews.event;

public class SetWebViewHeightEvent extends BaseEvent {
	private int height;

	public SetWebViewHeightEvent(int height) {
		this.height = height;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return String.format("EventSetWebViewHeight %s -> %s",
				super.toString(), height);
	}
}
