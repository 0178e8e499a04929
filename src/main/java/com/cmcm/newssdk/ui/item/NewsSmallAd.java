/*
 * Shows a native ad as a small list row and counts a click on the ad as a click on that row. The
 * constructor hooks the ad's click listener through reportAdClicks, which NewsThreeAd reuses;
 * getView asks NativeAdProvider for a view and registers it with the ad.
 */
package com.cmcm.newssdk.ui.item;

import android.view.LayoutInflater;
import android.view.View;

import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.ad.IONewsAdClick;
import com.cmcm.newssdk.ad.NativeAdProvider;
import com.cmcm.newssdk.onews.event.EventPoster;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/** A small ad row: the ad's icon on the right of its title and text. */
public class NewsSmallAd extends BaseNewsItem {
    private final IONewsAd mINativeAd;

    public NewsSmallAd(ONews news, ONewsScenario scenario, IONewsAd iNativeAd) {
        super(news, scenario);
        type = TypesConstant.TYPE_SMALL_AD;
        mINativeAd = iNativeAd;
        reportAdClicks(this, iNativeAd);
    }

    /** A click on the ad counts as a click on its list row. */
    static void reportAdClicks(final BaseNewsItem row, IONewsAd ad) {
        // Replaces any click listener the ad had; each click calls reportClick and posts an
        // ad-click event with the row's news and scenario.
        ad.setAdOnClickListener(new IONewsAdClick() {
            @Override
            public void onAdClick() {
                row.reportClick();
                EventPoster.postNewsAdClick(row.oNews(), row.scenario());
            }
        });
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, boolean isFragmentVisible) {
        CharSequence title = mINativeAd.getAdTitle();
        View view = NativeAdProvider.getInstance().createSmallAd(mINativeAd, mINativeAd.getAdIconImageUrl(),
                title == null ? "" : title.toString(), mINativeAd.getAdBody(), mINativeAd.getResourceIconResId());
        mINativeAd.registerViewForInteraction(view);
        return view;
    }

    @Override
    public boolean isShowContainer() {
        return false;
    }
}
