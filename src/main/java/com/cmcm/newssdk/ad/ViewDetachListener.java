package com.cmcm.newssdk.ad;

/**
 * Single-method callback with no arguments, named for a view detaching from its window.
 */
public interface ViewDetachListener {

	void onDetachedFromWindow();
}
