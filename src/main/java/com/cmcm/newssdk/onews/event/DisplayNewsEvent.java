/*
 * Event carrying one ONews item, which EventPoster posts with a delay; toString reads
 * news.contentid(), so news must be non-null when it is logged.
 */
package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.ONews;

public class DisplayNewsEvent extends BaseEvent {
	private ONews news;

	public DisplayNewsEvent(ONews news) {
		this.news = news;
	}

	/**
	 * @return the news
	 */
	public ONews getNews() {
		return news;
	}

	@Override
	public String toString() {
		return String.format("EventDisplayONews %s -> %s", super.toString(),
				news.contentid());
	}

}
