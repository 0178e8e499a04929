/*
 * Small-row version of the AdMob native content ad item, with the same click wiring and getView
 * flow. It differs in four ways: it inflates the small layout, fills the picture slot from the
 * ad's icon URL instead of its cover, puts the call-to-action on a Button, and maps only the body
 * view onto the NativeContentAdView. It also carries the big-ad type.
 */
package com.cmcm.newssdk.ui.item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.ad.IONewsAdClick;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class NewsAdmobContentSmallItem extends BaseNewsItem {

    /**
     * Uses the big-ad holder class, but this layout fills smallBodyBtn and leaves bodyBtn and
     * icon_img unset.
     */
    private NewsAdmobBigAdItem mHolder;

    private IONewsAd mINativeAd;

    public NewsAdmobContentSmallItem(ONews info, ONewsScenario scenario, IONewsAd iNativeAd) {
        super(info, scenario);
        type = TypesConstant.TYPE_BIG_AD;
        mINativeAd = iNativeAd;
        // The listener logs only when Logger is enabled and then goes through reportClick, so only
        // the first ad click sends the news action.
        mINativeAd.setAdOnClickListener(new IONewsAdClick() {
            @Override
            public void onAdClick() {
                if (Logger.enabled) {
                    Logger.d(String.format("IAdOnClickListener %s,%s", id(), mINativeAd.getAdTitle()));
                }
                reportClick();
            }
        });
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, boolean isVisible) {
        refreshColor();
        if (convertView != null
                && (convertView.getTag() instanceof NewsAdmobDownLoadSmallItem)) {
            mHolder = (NewsAdmobBigAdItem) convertView.getTag();
        } else {
            // Inflates the small content-ad layout and stores its looked-up views in a new holder
            // set as the row's tag.
            mHolder = new NewsAdmobBigAdItem();
            convertView = inflater.inflate(R.layout.admob_native_small_ad_layout_context,
                    null);
            mHolder.nativeContentAdView = (NativeContentAdView) convertView
                    .findViewById(R.id.item_container);
            mHolder.AdmobRelative = (RelativeLayout) convertView
                    .findViewById(R.id.item);
            mHolder.title = (TextView) convertView.findViewById(R.id.item_title);
            mHolder.bg_img = (AsyncImageView) convertView
                    .findViewById(R.id.item_img);
            mHolder.des = (TextView) convertView.findViewById(R.id.item_body);
            mHolder.adType = (TextView) convertView.findViewById(R.id.item_type);
            mHolder.smallBodyBtn = (Button) convertView
                    .findViewById(R.id.item_small_btn);
            convertView.setTag(mHolder);
        }

        // Hidden rows hide only the picture and the container, since this holder never gets an
        // icon view; visible rows are bound and registered before the container shows.
        if (isVisible) {
            setVisibility(mHolder.bg_img, View.VISIBLE);
            bindView();
            mINativeAd.registerViewForInteraction(convertView);
            setVisibility(mHolder.nativeContentAdView, View.VISIBLE);
        } else {
            setVisibility(mHolder.bg_img, View.GONE);
            setVisibility(mHolder.nativeContentAdView, View.GONE);
        }

        // The call-to-action text goes on the small button only when it is non-empty.
        if (mINativeAd != null
                && !TextUtils.isEmpty(mINativeAd.getAdCallToAction())) {
            mHolder.smallBodyBtn.setText(mINativeAd.getAdCallToAction());
        }

        mHolder.adType.setVisibility(View.VISIBLE);
        mHolder.title.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_ad_title_black));
        showTitle(mHolder.title);
        setAdmobContentAdView(mHolder.nativeContentAdView);
        return convertView;
    }

    private void bindView() {
        if (!TextUtils.isEmpty(mINativeAd.getAdTitle()))
            mHolder.title.setText(mINativeAd.getAdTitle());

        // The body shows only when it is non-blank after trimming; otherwise its view is gone.
        if (!TextUtils.isEmpty(mINativeAd.getAdBody())
                && !TextUtils.isEmpty(mINativeAd.getAdBody().trim())) {
            setVisibility(mHolder.des, View.VISIBLE);
            mHolder.des.setText(mINativeAd.getAdBody());
        } else {
            setVisibility(mHolder.des, View.GONE);
        }

        // The picture slot loads the ad's icon URL with the default big picture as placeholder;
        // there is no resource-icon step here.
        mHolder.bg_img
                .setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        mHolder.bg_img.setImageUrl(mINativeAd
                .getAdIconImageUrl());
    }

    /**
     * Only the body view is mapped; no call-to-action view is assigned for the small button.
     */
    private void setAdmobContentAdView(NativeContentAdView adView) {
        if (adView == null) {
            return;
        }
        adView.setBodyView(adView.findViewById(R.id.item));
    }

    @Override
    public boolean isShowContainer() {
        return false;
    }

}
