/*
 * Callback that EventManager invokes on its handler thread for each dispatched event.
 */
package com.cmcm.newssdk.onews.event;

public interface EventListener {
	void onHandleEvent(BaseEvent event);
}
