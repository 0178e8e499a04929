/*
 * Renders a large install-style native ad from an IONewsAd into a NativeAppInstallAdView layout.
 * The constructor hooks the ad's click callback so that clicks are logged and reported. getView
 * inflates or reuses the row and fills a NewsAdmobBigAdItem holder. Only when the hosting fragment
 * is visible does it bind the ad's text and images and register the view with the ad. bindView
 * reads from mINativeAd into mHolder, so getView must assign mHolder first; setAdmobInstallAdView
 * then tells the install ad view which children are its body and call-to-action.
 */
package com.cmcm.newssdk.ui.item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class NewsAdmobDownLoadItem extends BaseNewsItem {

	/**
	 * Source of every text and image shown; the constructor calls it directly, so it must be
	 * non-null when the item is built.
	 */
	private IONewsAd mINativeAd;
	
	public NewsAdmobDownLoadItem(ONews news, ONewsScenario scenario,
			IONewsAd iNativeAd) {
		super(news, scenario);
		type = TypesConstant.TYPE_BIG_AD;
		this.mINativeAd = iNativeAd;
		// Clicks on the registered view come back here: the item id and ad title are logged when
		// logging is on, then reportClick records the click.
		mINativeAd.setAdOnClickListener(new IONewsAdClick() {
			
			@Override
			public void onAdClick() {
				if (Logger.enabled){
					Logger.log(String.format("IAdOnClickListener %s,%s",
							id(), mINativeAd.getAdTitle()));
				}
				reportClick();
			}
		});
	}
	
	/**
	 * Holder of the row built or reused by the last getView call; bindView writes into it, so it
	 * must be set before bindView runs.
	 */
	private NewsAdmobBigAdItem mHolder;
	@Override
	public View getView(LayoutInflater inflater, View view,
			boolean isFragmentVisible) {
		refreshColor();
		// The incoming view is reused only when its tag passes this instanceof check; any other
		// tag, or a null view, inflates a fresh layout and stores the new holder as its tag.
		if (view != null && view.getTag() instanceof NewsAdmobDownLoadItem){
			mHolder = (NewsAdmobBigAdItem) view.getTag();
		}else{
			mHolder  = new NewsAdmobBigAdItem();
			view = inflater.inflate(R.layout.admob_native_big_ad_layout_install, null);
			mHolder.nativeAppInstallAdView = ((NativeAppInstallAdView) view.findViewById(R.id.item_container));
			mHolder.AdmobRelative = ((RelativeLayout) view.findViewById(R.id.item));
			mHolder.title = ((TextView) view.findViewById(R.id.item_title));
			mHolder.bg_img = ((AsyncImageView) view.findViewById(R.id.item_img));
			mHolder.des = ((TextView) view.findViewById(R.id.item_body));
			mHolder.adType = ((TextView) view.findViewById(R.id.item_type));
			mHolder.icon_img = ((ImageView) view.findViewById(R.id.item_ad_icon));
			mHolder.bodyBtn = ((TextView) view.findViewById(R.id.item_big_btn));
			view.setTag(mHolder);
		}
		
		// A hidden fragment gets the image, icon and install ad view set GONE, and the ad is
		// neither bound nor registered, so hidden rows load no images and take no ad interaction.
		if (isFragmentVisible){
			setVisibility(mHolder.bg_img, View.VISIBLE);
			bindView();
			mINativeAd.registerViewForInteraction(view);
			setVisibility(mHolder.nativeAppInstallAdView, View.VISIBLE);
		}else{
			setVisibility(mHolder.bg_img, View.GONE);
			setVisibility(mHolder.icon_img, View.GONE);
			setVisibility(mHolder.nativeAppInstallAdView, View.GONE);
		}
		
		// The label falls back to "INSTALL" for a null or empty call-to-action; for example ""
		// shows "INSTALL", while "Play now" is shown as is.
		if (mINativeAd != null && mINativeAd.getAdCallToAction() != null){
			if (TextUtils.isEmpty(mINativeAd.getAdCallToAction())){
				mHolder.bodyBtn.setText("INSTALL");
			}else{
				mHolder.bodyBtn.setText(mINativeAd.getAdCallToAction());
			}
		}else{
			mHolder.bodyBtn.setText("INSTALL");
		}
		
		mHolder.adType.setVisibility(View.VISIBLE);
		mHolder.title.setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_ad_title_black));
		
		showTitle(mHolder.title);
		setAdmobInstallAdView(mHolder.nativeAppInstallAdView);
		return view;
	}

	/**
	 * A null or empty title leaves the title view's previous text in place rather than clearing
	 * it.
	 */
	private void bindView() {
		if (!TextUtils.isEmpty(mINativeAd.getAdTitle())) {
			mHolder.title.setText(mINativeAd.getAdTitle());
		}
		
		// Whitespace-only bodies count as empty, so a body of "  " hides the description line
		// instead of showing a blank one.
		if (TextUtils.isEmpty(mINativeAd.getAdBody()) || TextUtils.isEmpty(mINativeAd.getAdBody().trim())) {
			setVisibility(mHolder.des, View.GONE);
		}else {
			setVisibility(mHolder.des, View.VISIBLE);
			mHolder.des.setText(mINativeAd.getAdBody());
		}
		
		mHolder.bg_img.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
		mHolder.bg_img.setImageUrl(mINativeAd.getAdCoverImageUrl());
		
		// A resource id of 0 or less means the ad has no icon, and the icon view is hidden.
		if (mINativeAd.getResourceIconResId() > 0){
			mHolder.icon_img.setImageResource(mINativeAd.getResourceIconResId());
			setVisibility(mHolder.icon_img, View.VISIBLE);
		}else{
			setVisibility(mHolder.icon_img, View.GONE);
		}
	}
	
	@Override
	public boolean isShowContainer(){
		return false;
	}
	
	/**
	 * Maps the R.id.item layout as the ad's body view and the big button as its call-to-action
	 * view; nothing is mapped when the layout has no install ad view.
	 */
	private void setAdmobInstallAdView(NativeAppInstallAdView adView) {
		if (null != adView) {
			adView.setBodyView(adView.findViewById(R.id.item));
			adView.setCallToActionView(adView.findViewById(R.id.item_big_btn));
		}
	}
}
