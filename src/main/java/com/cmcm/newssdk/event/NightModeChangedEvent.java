package com.cmcm.newssdk.event;

import com.cmcm.newssdk.onews.event.BaseEvent;

/**
 * Event carrying a night-mode flag, false by default. setNightMode writes it, and toString is the
 * only place that reads it.
 */
public class NightModeChangedEvent extends BaseEvent {

	private boolean nightMode = false;
	public void setNightMode(boolean isNightMode) {
		nightMode = isNightMode;
	}

	@Override
	public String toString() {
		return "EventNightModeChanged "+" is night mode "+nightMode;
	}
}
