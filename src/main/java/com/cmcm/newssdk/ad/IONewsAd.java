/*
 * Describes one native ad that the SDK can render: its type and size flags, text, images,
 * call-to-action, click listener, extra report parameters and view registration. NativeAdProvider
 * reads the type, download flag, call-to-action and underlying ad object to build its views.
 */
package com.cmcm.newssdk.ad;

import android.view.View;

import java.util.List;
import java.util.Map;

public interface IONewsAd {

	String getAdMid();

	/**
	 * NativeAdProvider matches this against "ab" and "fb" to choose layouts and badges, and a null
	 * value selects the generic layouts.
	 */
	String adType();

	boolean isAdBig();

	boolean isAdSmall();

	boolean isAdThree();
	
	/**
	 * For the "ab" layouts, this picks an app-install view when true and a content view when
	 * false.
	 */
	boolean isDownLoadApp();

	CharSequence getAdTitle();

	int getResourceIconResId();

	String getAdIconImageUrl();


	String getAdCoverImageUrl();

	List<String> getExtPics();

	String getAdBody();

	/**
	 * If this is empty, the big view keeps its layout's default button text and the small view
	 * hides its button.
	 */
	String getAdCallToAction();


	void setAdCallToAction(String adCallToAction);

	IONewsAdClick getAdOnClickListener();

	void setAdOnClickListener(IONewsAdClick adOnClickListener);

	void setExtparams(Map<String, String> extparams);

	Map<String, String> getExtParamsc();

	void registerViewForInteraction(View view);

	void registerViewForInteraction_withExtraReportParams(View view, Map<String, String> extParam);

	void unRegisterViewForInteraction();


	int getAdAppShowType();

	String getAdPosId();

	String getPlancementId();

	/**
	 * For a type containing "fb", this must be a Facebook NativeAd, because NativeAdProvider casts
	 * it to one for the AdChoices badge.
	 */
	Object getAdObject();
}
