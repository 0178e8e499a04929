/*
 * Event with no payload; toString returns just the fixed label EventImageConfig.
 */
package com.cmcm.newssdk.onews.event;

public class ImageConfigEvent extends BaseEvent {
	@Override
	public String toString() {
		return String.format("EventImageConfig");
	}
}
