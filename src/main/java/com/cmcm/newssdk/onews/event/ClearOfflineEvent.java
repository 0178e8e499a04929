/*
 * Event with no payload whose toString returns only a fixed label.
 */
package com.cmcm.newssdk.onews.event;

public class ClearOfflineEvent extends BaseEvent {
	@Override
	public String toString() {
		return String.format("EventClearOffline");
	}
}
