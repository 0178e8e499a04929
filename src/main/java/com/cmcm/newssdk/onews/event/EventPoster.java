/*
 * Static helpers that wrap each payload in its event type and post it through the EventManager
 * singleton. Most helpers post immediately; the display-news and display-ad events go through
 * postDelayed with fixed delays, and the WebView height event is posted only on older API levels.
 * These helpers call EventManager.post directly instead of send, so startTime stays 0 on the
 * events they create.
 */
package com.cmcm.newssdk.onews.event;

import android.os.Build;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.List;

public class EventPoster {
	/**
	 * Delay in milliseconds before a DisplayNewsEvent is handled; the ad delay below is 500 ms.
	 */
	private static long newsDelay = 200;
	private static long adDelay = 500;

	public EventPoster() {
	}

	/**
	 * 上拉加载更多
	 */
	public static void postLoadMore(int index){
		EventManager.getInstance().post(new NewsLoadMoreEvent(index));
	}

	/**
	 * 下拉刷新
	 */
	public static void postLoadRefresh(int page , int pageSize){
		EventManager.getInstance().post(new NewsLoadRefreshEvent(page,pageSize));
	}

	/**
	 * post newsList
	 */
	public static void postNewsList(ONewsScenario scenario, List<ONews> newsList) {
		EventManager.getInstance().post(new NewsListEvent(scenario, newsList));
	}

	/**
	 * webview scroll
	 */
	public static void postScroll(int scrollY) {
		EventManager.getInstance().post(new WebViewScrollEvent(scrollY));
	}

	/**
	 * open browser
	 */
	public static void postOpenBrowser(String url) {
		EventManager.getInstance().post(new OpenBrowserEvent(url));
	}

	/**
	 * set image
	 */
	public static void postSetImage(String imageUrl, String altText, boolean lazy) {
		EventManager.getInstance().post(new WebViewSetImageEvent(imageUrl, altText, lazy));
	}

	/**
	 * set font style
	 */
	public static void postSetFontStyle(int fontStyle) {
		EventManager.getInstance().post(new WebViewSetFontStyleEvent(fontStyle));
	}

	/**
	 * start RelatedNews
	 */
	public static void postStartRelatedNews(String url) {
		EventManager.getInstance().post(new WebViewStartRelatedNewsEvent(url));
	}

	/**
	 * report share
	 */
	public static void postReportShare(int shareType) {
		EventManager.getInstance().post(new WebViewReportShareEvent(shareType));
	}

	/**
	 * Clear offline
	 */
	public static void postClearOffline(){
		// Posts a SimpleEvent with no payload, so listeners that react to this call must check for
		// SimpleEvent.
		EventManager.getInstance().post(new SimpleEvent());
	}

	/**
	 * NewsReadState
	 */
	public static void postNewsReadState(boolean read){
		EventManager.getInstance().post(new NewsReadStateEvent(read));
	}

	/**
	 * display news
	 */
	public static void postDisplayNews(ONews news) {
		// Handled about 200 ms after the call, through the handler's delayed queue.
		EventManager.getInstance().postDelayed(new DisplayNewsEvent(news), newsDelay);
	}

	public static void postNewsAdClick(ONews news, ONewsScenario scenario){
		EventManager.getInstance().post(new NewsAdClickEvent(news,scenario));
	}

	/**
	 * display ad
	 */
	public static void postDisplayAd() {
		// Delivered about 500 ms later, so it comes after a display-news event posted at the same
		// moment.
		EventManager.getInstance().postDelayed(new DisplayAdEvent(), adDelay);
	}

	/**
	 * set webview height
	 * @param height webview height
	 */
	public static void postSetWebViewHeight(int height) {
		// Only API level 18 and below post the height; on newer levels the call does nothing.
		if (Build.VERSION.SDK_INT <= 18) {
			EventManager.getInstance().post(new SetWebViewHeightEvent(height));
		}
	}

	public static void postWebViewLoadProgress(String url, int progress) {
		EventManager.getInstance().post(new WebViewLoadProgressEvent(url, progress));
	}

	public static void postWebViewLoadFinish(String url) {
		EventManager.getInstance().post(new WebViewLoadFinishEvent(url));
	}
}
