/*
 * Event carrying a read flag set at construction; its toString label reads EventNewsRead, the same
 * label NewsReadEvent uses.
 */
package com.cmcm.newssdk.onews.event;

public class NewsReadStateEvent extends BaseEvent {
	private boolean read = false;

	public NewsReadStateEvent(boolean read) {
		this.read = read;
	}
	/**
	 * @return the read
	 */
	public boolean getRead() {
		return read;
	}

	@Override
	public String toString() {
		return String.format("EventNewsRead %s-> %s", super.toString(),
				read);
	}

}
