package com.cmcm.newssdk.event;

import com.cmcm.newssdk.onews.event.BaseEvent;

/**
 * Event reporting whether an ad is in the pool. adInPool stays false until set, and toString
 * prints it.
 */
public class AdPoolReadyEvent extends BaseEvent {

	private boolean adInPool = false;
	public boolean getAdInPool() {
		return adInPool;
	}
	public void setAdInPool(boolean adInPool) {
		this.adInPool = adInPool;
	}

	@Override
	public String toString() {
		return "EventAdPoolReady "+" has Ad in pool ? "+adInPool;
	}
}
