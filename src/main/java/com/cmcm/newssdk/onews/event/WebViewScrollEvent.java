/*
 * Event carrying a vertical scroll offset from EventPoster.postScroll, which listeners read
 * through getScrollY.
 */
package com.cmcm.newssdk.onews.event;

public class WebViewScrollEvent extends BaseEvent {
	private int scrollY = 0;

	public WebViewScrollEvent(int scrollY) {
		this.scrollY = scrollY;
	}

	/**
	 * @return the scrollY
	 */
	public int getScrollY() {
		return scrollY;
	}

	@Override
	public String toString() {
		return String.format("EventWebViewScroll %s -> %s",
				super.toString(), String.valueOf(scrollY));
	}
}
