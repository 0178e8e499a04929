/*
 * Supplies an IONewsAd for a scenario; ONewsAds forwards requests here.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.newssdk.onews.model.ONewsScenario;

public interface NativeAdSource {

	IONewsAd getINativeAd(ONewsScenario scenario);
}
