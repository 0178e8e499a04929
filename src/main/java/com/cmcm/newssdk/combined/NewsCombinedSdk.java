package com.cmcm.newssdk.combined;

import android.content.Context;

import com.cmcm.newssdk.ad.NativeAdProvider;
import com.cmcm.newssdk.ad.ONewsAds;
import com.cmcm.orion.adsdk.OrionSdk;

import java.util.List;

/** The ad entry of the SDK: hands each page's ad position to the list's and the article's ad sources. */
public enum NewsCombinedSdk {
    INSTANCE;

    public void init(Context context, String appId, String appKey, List<PagesInfo> infoList, Object obj) {
        // Orion is initialised before any adapter is built, because each AdPool starts loading ads
        // as soon as it is constructed.
        OrionSdk.init(context);
        for (PagesInfo info : infoList) {
            // EXTERNAL pages get no ad source in this loop.
            if (info.pagesModel == Model.PagesModel.LIST) {
                ONewsAds.getInstance().setProvider(NewsListPageAdAdapter.create(info));
            } else if (info.pagesModel == Model.PagesModel.DETAILS) {
                NativeAdProvider.getInstance().init(new NewsDetailPageAdAdapter(info));
                NativeAdProvider.getInstance().init(new NewsDetailPageSmallAdAdapter(info));
            }
        }
    }
}
