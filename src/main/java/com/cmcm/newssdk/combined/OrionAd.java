/*
 * Adapts an OrionNativeAd to both the news SDK's ad interface and INativeAd, so one object can
 * fill a list row or be returned by the article ad slots. Most getters read straight through to
 * the wrapped ad on every call. Only the call-to-action text, the click listener and the extra
 * report params are held here and can be changed later. Clicks that Orion reports are forwarded to
 * whichever click listener is set when the click happens.
 */
package com.cmcm.newssdk.combined;

import android.view.View;

import com.cmcm.baseapi.ads.INativeAd;
import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.ad.IONewsAdClick;
import com.cmcm.orion.picks.api.OrionNativeAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An Orion ad as the news lists and articles show it. Show type 1 is a big ad, 2 a small one, 3 three pictures. */
class OrionAd implements IONewsAd, INativeAd {
    private final OrionNativeAd ad;
    private String callToAction;
    private IONewsAdClick clickListener;
    /**
     * Default report params for registerViewForInteraction(View); setExtparams replaces the whole
     * map rather than merging into it.
     */
    private Map<String, String> extParams = new HashMap<String, String>();

    OrionAd(OrionNativeAd ad) {
        this.ad = ad;
        // Copied once, so setAdCallToAction can change the button text without touching the
        // wrapped ad.
        callToAction = ad.getButtonTxt();
        // Impressions are ignored. The click callback reads clickListener when it fires, so a
        // listener set after construction still receives clicks.
        ad.setImpressionListener(new OrionNativeAd.OrionImpressionListener() {
            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClick() {
                if (clickListener != null) {
                    clickListener.onAdClick();
                }
            }
        });
    }

    @Override
    public String getAdMid() {
        // The mid, getAdPosId and getPlancementId all answer with the same posid of the wrapped
        // ad.
        return ad.getPosid();
    }

    @Override
    public String adType() {
        return "orion";
    }

    @Override
    public boolean isAdBig() {
        // Show type 1, 2 and 3 are tested separately, so at most one of these three checks is
        // true, and none for any other type.
        return ad.getAppShowType() == 1;
    }

    @Override
    public boolean isAdSmall() {
        return ad.getAppShowType() == 2;
    }

    @Override
    public boolean isAdThree() {
        return ad.getAppShowType() == 3;
    }

    @Override
    public boolean isDownLoadApp() {
        return ad.isDownloadTypeAds();
    }

    @Override
    public CharSequence getAdTitle() {
        return ad.getTitle();
    }

    @Override
    public int getResourceIconResId() {
        // Every Orion ad answers 0 here.
        return 0;
    }

    @Override
    public String getAdIconImageUrl() {
        return ad.getIconUrl();
    }

    @Override
    public String getAdCoverImageUrl() {
        return ad.getCoverImageUrl();
    }

    @Override
    public List<String> getExtPics() {
        return ad.getExtPics();
    }

    @Override
    public String getAdBody() {
        return ad.getAdBody();
    }

    @Override
    public String getAdCallToAction() {
        return callToAction;
    }

    @Override
    public void setAdCallToAction(String adCallToAction) {
        callToAction = adCallToAction;
    }

    @Override
    public IONewsAdClick getAdOnClickListener() {
        return clickListener;
    }

    @Override
    public void setAdOnClickListener(IONewsAdClick adOnClickListener) {
        clickListener = adOnClickListener;
    }

    @Override
    public void setExtparams(Map<String, String> extparams) {
        extParams = extparams;
    }

    @Override
    public Map<String, String> getExtParamsc() {
        return extParams;
    }

    @Override
    public void registerViewForInteraction(View view) {
        // Registers with the stored extParams as they are at this call; a later setExtparams does
        // not affect a view already registered.
        ad.registerViewForInteraction(view, extParams);
    }

    @Override
    public void registerViewForInteraction_withExtraReportParams(View view, Map<String, String> extParam) {
        // Uses the caller's map in place of the stored extParams, which stay unchanged.
        ad.registerViewForInteraction(view, extParam);
    }

    @Override
    public void unRegisterViewForInteraction() {
        ad.unregisterView();
    }

    /**
     * Same effect as unRegisterViewForInteraction: both detach the view from the wrapped ad.
     */
    @Override
    public void unregisterView() {
        ad.unregisterView();
    }

    @Override
    public int getAdAppShowType() {
        return ad.getAppShowType();
    }

    @Override
    public String getAdPosId() {
        return ad.getPosid();
    }

    @Override
    public String getPlancementId() {
        return ad.getPosid();
    }

    @Override
    public Object getAdObject() {
        return ad;
    }
}
