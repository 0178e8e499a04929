/*
 * Singleton holding one pluggable NativeAdSource. Ad requests by scenario are forwarded to it, and
 * setProvider replaces the source.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.newssdk.onews.model.ONewsScenario;

public class ONewsAds {

	private static ONewsAds instance = null;
	
	public static ONewsAds getInstance() {
		if (instance == null) {
			synchronized (ONewsAds.class) {
				if (instance == null) {
					instance = new ONewsAds();
				}
			}
		}

		return instance;
	}

	private NativeAdSource provider;

	private ONewsAds() {
		
	}

	public void setProvider(NativeAdSource provider) {
		this.provider = provider;
	}

	public IONewsAd getINativeAd(ONewsScenario scenrio) {
		// Returns null until setProvider has supplied a non-null source.
		return provider == null ? null : provider.getINativeAd(scenrio);
	}
}
