/*
 * Event holding previous and current counts plus a visibility flag that defaults to true; toString
 * prints only the two counts.
 */
package com.cmcm.newssdk.onews.event;

public class OfflineEvent extends BaseEvent {
	private int previousCount;
	private int currentCount;
	private boolean visible = true;

	@Override
	public String toString() {
		return String.format("EventOffline %s %s -> %s", super.toString(),
				String.valueOf(previousCount), String.valueOf(currentCount));
	}
}
