/*
 * Base event that send stamps with startTime and posts to the EventManager; toString derives three
 * timing spans from three timestamps.
 */
package com.cmcm.newssdk.onews.event;

import android.os.Message;

public class BaseEvent {
	protected long startTime = 0;
	protected long enqueueTime = 0;
	protected long endTime = 0;

	protected int flags = 0;

	public static final int EVENT_MSG = 20140508;

	public static boolean isEventMessage(Message msg) {
		return msg.what == EVENT_MSG && msg.obj != null
				&& msg.obj instanceof BaseEvent;
	}

	public BaseEvent() {
	}

	public void send() {
		startTime = System.currentTimeMillis();
		EventManager.getInstance().post(this);
	}

	@Override
	public String toString() {
		// With start 1000, enqueue 1005 and end 1020 this prints life 20, queue 5, work 15.
		return String.format("(:LIFE-TIME %d :IN-QUEUE %d :WORK-TIME %d)",
				endTime - startTime, enqueueTime- startTime, endTime - enqueueTime);
	}
}
