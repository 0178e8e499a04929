/*
 * Event with no payload; its label is followed by the base timing spans.
 */
package com.cmcm.newssdk.onews.event;

public class DisplayAdEvent extends BaseEvent {
	@Override
	public String toString() {
		return String.format("EventDisplayAd %s ", super.toString());
	}
}
