/*
 * Event with no payload, posted by EventPoster.postClearOffline; it uses the base toString.
 */
package com.cmcm.newssdk.onews.event;

public class SimpleEvent extends BaseEvent {
}
