// Stand-in for Cheetah Mobile's ad SDK base API (com.cmcm.baseapi.ads.INativeAd), not served by any registry:
// only the member the project calls.
package com.cmcm.baseapi.ads;

public interface INativeAd {
    void unregisterView();
}
