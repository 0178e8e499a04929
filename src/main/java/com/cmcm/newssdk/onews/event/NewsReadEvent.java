/*
 * Event exposing a scenario and a URL through getters; toString prints null for a missing scenario
 * instead of dereferencing it.
 */
package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.ONewsScenario;

public class NewsReadEvent extends BaseEvent {
	private ONewsScenario scenario;
	private String url;
	/**
	 * @return the scenario
	 */
	public ONewsScenario getScenario() {
		return scenario;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return String.format("EventNewsRead %s %s -> %s", super.toString(),
				scenario == null ? null : scenario.getStringValue(), url);
	}
}
