/*
 * Event carrying a scenario and the list of ONews loaded for it, posted by
 * EventPoster.postNewsList. toString prints the list size, so a list of 3 items prints 3, and it
 * needs both scenario and list to be non-null.
 */
package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.List;

public class NewsListEvent extends BaseEvent {
	private ONewsScenario scenario;
	private List<ONews> newsList;

	public NewsListEvent(ONewsScenario scenario, List<ONews> newsList) {
		this.scenario = scenario;
		this.newsList = newsList;
	}
	/**
	 * @return the scenario
	 */
	public ONewsScenario getScenario() {
		return scenario;
	}
	/**
	 * @return the newsList
	 */
	public List<ONews> getNewsList() {
		return newsList;
	}

	@Override
	public String toString() {
		return String.format("EventNewsBody %s %s -> %s", super.toString(), scenario.getStringValue(), String.valueOf(newsList.size()));
	}
}
