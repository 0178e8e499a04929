/*
 * Chooses and builds the concrete view for one ad slot in the news list. getView fetches an
 * IONewsAd for the scenario from ONewsAds the first time it runs after setFragmentVisible(true),
 * then keeps that ad for later calls. It dispatches on the ad's shape (big, small, three), on
 * whether adType contains "ab", and on whether the ad is an app download, choosing among the
 * install, content, big, small and three-image item classes. Items of the "ab" kind are wrapped in
 * a freshly inflated RelativeLayout. With no ad, or an ad matching no shape, it inflates a
 * placeholder layout; the "ad_missing" preference records whether an ad was found.
 */
package com.cmcm.newssdk.ui.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.ad.ONewsAds;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.util.SpHelper;

public class NewsBaseAd extends BaseNewsItem {
	
	private ONewsScenario mScenario;
	private ONews mNews;
	private IONewsAd mAD = null;
	/**
	 * Set only through setFragmentVisible and separate from getView's parameter; this field alone
	 * decides whether an ad is fetched.
	 */
	private boolean mIsFragmentVisible = false;

	public NewsBaseAd(ONews news, ONewsScenario oScenario) {
		super(news, oScenario);
		mNews = news;
		mScenario = oScenario;
	}

	public void setFragmentVisible(boolean isFragmentVisible){
		mIsFragmentVisible = isFragmentVisible;
	}
	
	@Override
	public View getView(LayoutInflater inflater, View view,
						boolean isFragmentVisible) {
		Logger.log("ad missing getView ---- mIsFragmentVisible==" + mIsFragmentVisible);
		// Once an ad is obtained it is kept; a null result is fetched again on each later call
		// made while the field is true.
		if ( mAD == null) {
			if (mIsFragmentVisible) {
				mAD = ONewsAds.getInstance().getINativeAd(mScenario);
			}
		}
		View retView = null;
		if (mAD != null) {
			Logger.log("ad missing ---- false");
			SpHelper.getInstance().setBoolean("ad_missing", false);
			Types.fillRate();
			
			// Shapes are checked in order big, small, three, and the first true one wins; for
			// example, a big ad whose adType contains "ab" and that is a download app goes to
			// NewsAdmobDownLoadItem.
			if (mAD.isAdBig()) {
				if (mAD.adType().contains("ab")){
					if (mAD.isDownLoadApp()){
						RelativeLayout admobAdWrapper = getAdLayout(inflater);
						NewsAdmobDownLoadItem item = new NewsAdmobDownLoadItem(mNews, mScenario, mAD);
						// Each call builds a new item and a new wrapper, passes the caller's view
						// to the item, and adds the item's view into the wrapper.
						admobAdWrapper.addView(item.getView(inflater, view, isFragmentVisible));
						retView = admobAdWrapper;
					}else{
						RelativeLayout admobAdWrapper = getAdLayout(inflater);
						NewsAdmobContentItem item = new NewsAdmobContentItem(mNews, mScenario, mAD);
						admobAdWrapper.addView(item.getView(inflater, view, isFragmentVisible));
						retView = admobAdWrapper;
					}
				}else{
					NewsBigAd newsBigAd = new NewsBigAd(mNews, mScenario, mAD);
					retView = newsBigAd.getView(inflater, view,
							isFragmentVisible);
				}
			} else if (mAD.isAdSmall()) {
				if (mAD.adType().contains("ab")){
					if (mAD.isDownLoadApp()){
						RelativeLayout smallAdmobAdWrapper = getAdLayout(inflater);
						NewsAdmobDownLoadSmallItem item = new NewsAdmobDownLoadSmallItem(mNews, mScenario, mAD);
						smallAdmobAdWrapper.addView(item.getView(inflater, view, isFragmentVisible));
						retView = smallAdmobAdWrapper;
					}else{
						RelativeLayout smallAdmobAdWrapper = getAdLayout(inflater);
						NewsAdmobContentSmallItem item = new NewsAdmobContentSmallItem(mNews, mScenario, mAD);
						smallAdmobAdWrapper.addView(item.getView(inflater, view, isFragmentVisible));
						retView = smallAdmobAdWrapper;
					}
				}else{
					NewsSmallAd newsSmallAd = new NewsSmallAd(mNews, mScenario, mAD);
					retView = newsSmallAd.getView(inflater, view,
							isFragmentVisible);
				}
			} else if(mAD.isAdThree()) {
				NewsThreeAd item = new NewsThreeAd(mNews, mScenario, mAD);
				retView = item.getView(inflater, view, isFragmentVisible);
			}
			
			// An ad matching no shape leaves retView null and falls through to the placeholder,
			// while "ad_missing" stays false.
			if (retView != null){
				return retView;
			}
		}else{
			Logger.log("ad missing ---- true");
			SpHelper.getInstance().setBoolean("ad_missing",true);
		}
		
		if (Logger.enabled){
			Logger.log("iNativeAd null " + " " +  mScenario.getStringValue());
		}
		
		retView = inflater.inflate(R.layout.onews__item_base_ad, null);
		
		return retView;
	}
	
	/**
	 * Inflated without a parent, so every call returns a separate wrapper.
	 */
	private RelativeLayout getAdLayout(LayoutInflater inflater) {
		return  (RelativeLayout) inflater.inflate(R.layout.admob_wrapper_layout, null);
	}


}
