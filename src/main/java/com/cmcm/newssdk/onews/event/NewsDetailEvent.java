/*
 * Event exposing a URL, an ONewsScenario and a title through getters; toString prints null for a
 * missing scenario instead of dereferencing it, and its label reads EventNewsBody.
 */
package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.ONewsScenario;

public class NewsDetailEvent extends BaseEvent {
	private String url;
	private ONewsScenario scenario;
	private String title;
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @return the scenario
	 */
	public ONewsScenario getScenario() {
		return scenario;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	@Override
	public String toString() {
		return String.format("EventNewsBody %s %s %s-> %s", super.toString(), url, title, scenario == null ? null : scenario.getStringValue());
	}
}
