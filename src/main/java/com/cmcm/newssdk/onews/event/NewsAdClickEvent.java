/*
 * Event pairing a clicked ONews item with its ONewsScenario, both exposed through getters;
 * toString dereferences both, so neither may be null when the event is logged.
 */
package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

public class NewsAdClickEvent extends BaseEvent {
	private ONews news;
	private ONewsScenario scenario;

	public NewsAdClickEvent(ONews news, ONewsScenario scenario) {
		this.news = news;
		this.scenario = scenario;
	}

	@Override
	public String toString() {
		return String.format("EventNewsAdClick %s -> %s",
				scenario.getStringValue(), news.contentid());
	}

	/**
	 * @return the news
	 */
	public ONews getNews() {
		return news;
	}

	/**
	 * @return the scenario
	 */
	public ONewsScenario getScenario() {
		return scenario;
	}

}
