package com.cmcm.newssdk.event;

/**
 * AdPoolReadyEvent subtype with no added state; its type alone distinguishes it.
 */
public class AdPoolReadyEventSecondary extends AdPoolReadyEvent {

	public AdPoolReadyEventSecondary() {
		super();
	}

}
