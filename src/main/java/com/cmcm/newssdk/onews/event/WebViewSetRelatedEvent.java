/*
 * Event exposing an ONews item through getNews; its toString shows only the label and the base
 * timing spans.
 */
package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.ONews;

public class WebViewSetRelatedEvent extends BaseEvent {
	private ONews news;

	/**
	 * @return the news
	 */
	public ONews getNews() {
		return news;
	}

	@Override
	public String toString() {
		return String.format("EventWebViewSetRelated %s", super.toString());
	}
}
