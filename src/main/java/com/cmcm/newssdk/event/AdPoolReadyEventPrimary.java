package com.cmcm.newssdk.event;

/**
 * AdPoolReadyEvent subtype with no added state; its type alone distinguishes it.
 */
public class AdPoolReadyEventPrimary extends AdPoolReadyEvent {

	public AdPoolReadyEventPrimary() {
		super();
	}

}
