/*
 * Single-method callback, invoked without arguments, for an ad click.
 */
package com.cmcm.newssdk.ad;

public interface IONewsAdClick {

	void onAdClick();
}
