/*
 * Holds the news UI SDK's single shared state and opens news details. The public openOnews
 * overloads parse a news item's hex action string into a code and funnel into the five-argument
 * openOnews. That method first offers the request to an optional CustomOpenNews handler and then
 * switches on the code. Depending on the isUsingView flag, it starts a detail Activity or swaps a
 * native container view into NewsViewManager, then marks the news read. Listeners, callbacks and
 * flags are stored on the one enum value for other SDK classes to read back, and several settings
 * are persisted through SpHelper instead of fields.
 */
package com.cmcm.newssdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.cmcm.newssdk.ad.IONewsAd;
import com.cmcm.newssdk.manager.NewsViewManager;
import com.cmcm.newssdk.onews.ad.NewsBatchReporter;
import com.cmcm.newssdk.onews.ad.NewsItem;
import com.cmcm.newssdk.onews.bitmapcache.ImageCacheManager;
import com.cmcm.newssdk.onews.bitmapcache.VolleyCacheInitializer;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.ONewsSupportAction;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.sdk.ONewsDetailsPageStyle;
import com.cmcm.newssdk.sdk.WebViewCallback;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.NewsWebViewDetailActivity;
import com.cmcm.newssdk.ui.notification.NotificationModel;
import com.cmcm.newssdk.ui.notification.NotificationModelFactory;
import com.cmcm.newssdk.ui.item.BaseNewsItem;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.util.DeviceInfoUtils;
import com.cmcm.newssdk.util.IntentHelper;
import com.cmcm.newssdk.util.SDKConfigManager;
import com.cmcm.newssdk.util.SpHelper;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * News UI SDK Public Interfaces
 */
public enum NewsUISdk {
	/**
	 * Both INSTAMCE and the INSTANCE alias below refer to this one enum constant, so all fields
	 * here are process-wide singleton state.
	 */
	@Deprecated
	INSTAMCE;

	public static final NewsUISdk INSTANCE = INSTAMCE;

	/**
	 * Bit flags for the detail action bar; OR-ing both gives 3, the default returned by
	 * getDetailActionBarShowType.
	 */
	public static final int DETAIL_ACTION_BAR_SHOW_SHARE = 0X00000001;

	public static final int DETAIL_ACTION_BAR_SHOW_MORE = 0X00000002;

	/**
	 * 是否配置外部广告
	 */
	private NewsExternalAdListener mExternalAdListener;

	/**
	 * Set only by the boolean openOnewsWithSource overload, and it stays set for every later open
	 * on this singleton, including opens through the other overloads.
	 */
	private boolean isUsingView = false;

	/**
	 * 文章详情页面回调接口监听
	 */
	private NewsDetailActionListener mNewsActionListener;


	/**
	 * Replaced on each in-view open of actions 1, 2 or 8 after the previous container is removed
	 * from NewsViewManager.
	 */
	NewsDetailNativeContainerView containerView;

	/**
	 * webview 加载回调代理
	 */
	private WebViewCallback mWebViewClientProxy;

	/**
	 * 控制detail的actionbar显示隐藏
	 */
	@SuppressWarnings("unused")
	private boolean isActionBarHidden = true;

	/**
	 * The field shares its name with the CustomOpenNews interface; when non-null, it is consulted
	 * before the built-in switch in openOnews.
	 */
	CustomOpenNews CustomOpenNews = null;

	/**
	 * 在启动作文章时添加intent的flag
	 */
	int mCustomIntentFlag = 0;

	/**
	 * 默认的详情页 Activity 监听，不做任何处理
	 */
	OnDetailCloseListener defaultListener = new OnDetailCloseListener() {
		@Override
		public void startActivity(Intent intent) {

		}

		@Override
		public void onActivityStart(Activity activity) {

		}

		@Override
		public void onActivityStop(Activity activity) {

		}
	};

	/**
	 * 当前的详情页 Activity 监听
	 */
	OnDetailCloseListener mOnDetailCloseListener = defaultListener;
	
	/**
	 * Stays null until setONewsDetailsPageStyle is called.
	 */
	ONewsDetailsPageStyle mONewsDetailsPageStyle = null;

	/**
	 * 已注册的详情页 Activity
	 */
	private List<Activity> details = new ArrayList<Activity>();

	/**
	 * Guards details in register, unRegister and finishDetails.
	 */
	private Object mLocker = new Object();

	/**
	 * 原生或webview 详情页面打开超时
	 */
	private long mNewsOpenTimeout = 30 * 1000;

	@Deprecated
	public boolean openOnewsWithSource(Context context, ONewsScenario scenario, ONews news, int source, Bundle bundle) {
		// The action string is read as hex with an optional "0x" prefix: "0x10" and "10" both give
		// 16. A non-hex or null action, or a null news, throws, and the empty catch turns that
		// into false.
		boolean result = false;
		try{
			result = openOnews(context, scenario, news,
					(news.action().startsWith("0x") ? Integer.parseInt(news.action().substring(2), 16) : Integer.parseInt(news.action(), 16)), source);
		} catch(Exception e) {
		}
		return result;
	}
	
	/**
	 * @param isUsingView 是否是用view加载webview详情
	 */
	public boolean openOnewsWithSource(Context context, ONewsScenario scenario, ONews news, int source, boolean isUsingView) {
		// The flag is stored before parsing, so it stays changed even when parsing fails and false
		// is returned.
		this.isUsingView = isUsingView;
		boolean result = false;
		try{
			result = openOnews(context, scenario, news,
					(news.action().startsWith("0x") ? Integer.parseInt(news.action().substring(2), 16) : Integer.parseInt(news.action(), 16)), source);
		} catch(Exception e) {
		}
		return result;
	}
	
	/**
	 * 列表页 item 点击时打开详情
	 */
	public boolean openOnews(Context context, BaseNewsItem baseNewsItem) {
		// A null item is rejected up front; any later exception, including a malformed action, is
		// caught and yields false.
		if (baseNewsItem == null) return false;
		boolean result = false;  
		try {  
            int actionCode = (baseNewsItem.oNews().action().startsWith("0x") ? Integer.parseInt(baseNewsItem.oNews().action().substring(2), 16)  
                            : Integer.parseInt(baseNewsItem.oNews().action(), 16));  
            result = openOnews(context, baseNewsItem.scenario(), baseNewsItem.oNews(), actionCode,  
                    NewsSdk.INSTANCE.getSDK_SOURCE());  
            // A click is reported only after a successful open and only once per item: the flag is
            // set before the report, so repeated taps on the same item send no duplicate.
            if (result && !baseNewsItem.isReportClicked()) {  
                List<NewsItem> list = new ArrayList<NewsItem>();  
                list.add(baseNewsItem);  
                baseNewsItem.setIsReportClicked(true);  
                NewsBatchReporter.reportNewsList(baseNewsItem.scenario(), null, list);  
            }  
        } catch(Exception e) {  
            result = false;  
        }  
        return result;  
	}
	
	/**
	 * 打开新闻并上报点击
	 */
	public boolean openOnews(Context context, ONewsScenario scenario, ONews news) {
		boolean result = false;  
        try {  
            result = openOnews(context, scenario, news,  
                    (news.action().startsWith("0x") ? Integer.parseInt(news.action().substring(2), 16)  
                            : Integer.parseInt(news.action(), 16)),  
                    NewsSdk.INSTANCE.getSDK_SOURCE());  
            // Unlike the BaseNewsItem overload, this path has no already-reported flag, so each
            // successful open is reported again.
            if (result) {  
                List<NewsItem> list = new ArrayList<NewsItem>();  
                // The anonymous subclass only wraps news and scenario so they fit the NewsItem
                // list the reporter takes; its getView returns null.
                list.add(new BaseNewsItem(news, scenario) {  
                    @Override  
                    public View getView(LayoutInflater inflater, View view, boolean show_ad) {  
                        return null;  
                    };  
                });  
                NewsBatchReporter.reportNewsList(scenario, null, list);  
            }  
        } catch(Exception e) {  
            result = false;  
        }  
        return result;  
	}
	
	public boolean openOnews(Context context, ONewsScenario scenario, ONews news, int action) {
		return openOnews(context, scenario, news, action, NewsSdk.INSTANCE.getSDK_SOURCE());
	}

	/**
	 * 提供自定义的opennews，替代默认的opennews
	 */
	public NewsUISdk addCustomOpenNews(CustomOpenNews news) {
		// A later call replaces the previous handler; passing null restores the built-in handling.
		CustomOpenNews = news;
		return this;
	}

	OnBackClickListener onBackClickListener = null;

	/**
	 * 点击actionbar 左侧回退处理
	 */
	public static interface OnBackClickListener {
		/**
		 * 回退按钮被点击
		 */
		public boolean onBackClick(Activity baseActivity);
	}
	
	public NewsUISdk setOnBackClickListener(OnBackClickListener onBackClickListener) {
		this.onBackClickListener = onBackClickListener;
		return this;
	}

	public OnBackClickListener getOnBackClickListener() {
		return onBackClickListener;
	}

	OpenBrowserListener openBrowserListener = null;

	public static interface OpenBrowserListener {
		/**
		 * 打开浏览器时回调，接受Url
		 */
		public boolean openBrowser(String url);

	}

	public NewsUISdk setOpenBrowserListener(OpenBrowserListener openBrowserListener) {
		this.openBrowserListener = openBrowserListener;
		return this;
	}

	public boolean openBrowser(String url) {
		// Returns false when no listener is set.
		if (openBrowserListener != null)
			return openBrowserListener.openBrowser(url);
		return false;
	}

	/**
	 * 用户自己处理 <b> ONews </b> 数据
	 */
	public static interface CustomOpenNews {
		public boolean openOnews(Context context, ONewsScenario scenario, ONews news, int action, int source);
	}

	public void addCustomIntentFlag(int flag) {

		// Example: adding 0x10000000 and then 0x04000000 leaves both bits set; there is no way
		// here to remove a flag.
		mCustomIntentFlag = mCustomIntentFlag | flag;
	}

	public int getCustomIntentFlag() {
		return mCustomIntentFlag;
	}

	/**
	 * 根据 action 打开相关ONews页面
	 */
	public boolean openOnews(Context context, ONewsScenario scenario, ONews news, int action, int source) {

		// 如果是自定义的OPEN处理
		if (CustomOpenNews != null) {
			// If the custom handler returns false, handling falls through to the built-in switch
			// instead of failing.
			boolean invoke = CustomOpenNews.openOnews(context, scenario, news, action, source);
			if (invoke)
				return true;
		}

		Logger.debug("NewsUISdk", "openOnews enter, action = " + action);

		// Codes 1, 2, 8 and 16 are handled; any other code returns false without marking the news
		// read.
		switch (action) {
		case 1: {
			// Action 1 needs an original URL; when it is empty, the method returns false before
			// any UI change.
			if (TextUtils.isEmpty(news.originalurl())) {
				return false;
			}
			if(!isUsingView) {
				
				NewsWebViewDetailActivity.start(context, news, scenario, mCustomIntentFlag);
			} else {
				// Existing views and the old container are removed before a new container is
				// built, so only one in-view detail is attached at a time.
				NewsViewManager.getInstance(context).removeAllView();
				NewsViewManager.getInstance(context).removeContainerView();
				containerView = null;
				containerView = NewsDetailNativeContainerView.getInstance(context, news, scenario, source, null, null, 0);
				NewsViewManager.getInstance(context).addContainerView(containerView);
				containerView.openDetail(news);
			}
			break;
		}
		case 2: {
			// Actions 2 and 8 take identical paths and, unlike action 1, do not check the original
			// URL first.
			if(!isUsingView) {
				
				NewsOnePageDetailActivity.startByNewsList(context, news, scenario, source, mCustomIntentFlag);
			} else {
				NewsViewManager.getInstance(context).removeAllView();
				NewsViewManager.getInstance(context).removeContainerView();
				containerView = null;
				containerView = NewsDetailNativeContainerView.getInstance(context, news, scenario, source, null, null, 0);
				NewsViewManager.getInstance(context).addContainerView(containerView);
				containerView.openDetail(news);
			}
			break;
		}
		case 8: {
			if(!isUsingView) {
				NewsOnePageDetailActivity.startByNewsList(context, news, scenario, source, mCustomIntentFlag);
			} else {
				NewsViewManager.getInstance(context).removeAllView();
				NewsViewManager.getInstance(context).removeContainerView();
				containerView = null;
				containerView = NewsDetailNativeContainerView.getInstance(context, news, scenario, source, null, null, 0);
				NewsViewManager.getInstance(context).addContainerView(containerView);
				containerView.openDetail(news);
			}
			break;
		}
		case 16: {
			if (TextUtils.isEmpty(news.originalurl())) {
				return false;
			}

			// Action 16 builds a VIEW intent for the original URL and hands it to the registered
			// detail listener instead of starting it directly; NEW_TASK is added because the
			// context may not be an Activity.
			Uri uri = Uri.parse(news.originalurl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			IntentHelper.configureIntent(context, intent);
			intent.addFlags(mCustomIntentFlag);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With the default listener, startActivity has an empty body, so nothing is launched
			// here unless a listener was registered.
			INSTANCE.getOnewsDetailAcitivityListener().startActivity(intent);
			break;
		}
		default:
			return false;
		}

		// Reached only after a successful case; the local read flag is set first, so the service
		// update runs once per news object.
		if (!news.isRead()) {
			news.isread(1);
			LocalServiceSdk.startUpdateNewsRead(context, news.contentid(), scenario);
		}
		return true;

	}

	

	/**
	 * 接管底层实现Intent类,具体数据设置需要自己实现
	 */
	public static interface OnDetailCloseListener {
		/**
		 * 把以下 acitvity 交给外部 处理
		 *
		 * @see NewsOnePageDetailActivity,
		 * @see NewsWebViewDetailActivity,
		 */
		public void startActivity(Intent intent);

		public void onActivityStart(Activity activity);

		public void onActivityStop(Activity activity);

	}
	
	public void registerONewsDetailAcitivityFinish(OnDetailCloseListener onDetailCloseListener) {
		// Only one listener is kept; registering replaces any earlier one.
		this.mOnDetailCloseListener = onDetailCloseListener;
	}

	public void unregisterONewsDetailAcitivityFinish(OnDetailCloseListener onDetailCloseListener) {
		// 复位到默认
		mOnDetailCloseListener = defaultListener;
	}

	public OnDetailCloseListener getOnewsDetailAcitivityListener() {
		return mOnDetailCloseListener;
	}
	
	public NewsUISdk setONewsDetailsPageStyle(ONewsDetailsPageStyle mONewsDetailsPageStyle) {
		this.mONewsDetailsPageStyle = mONewsDetailsPageStyle;
		return this;
	}

	public ONewsDetailsPageStyle getONewsDetailsPageStyle() {
		return mONewsDetailsPageStyle;
	}
	
	/**
	 * 文章定义相关参数：如字体大小等
	 */
	public static interface NewsDetailActionListener {
		/**
		 * 字体大小变化
		 * @param fontSize
		 */
		void onFontSizeChanged(int fontSize);
		/**
		 * 夜间模式切换
		 * @param enable
		 */
		void onNightModeChanged(boolean enable);
	}
	
	public void register(Activity activity) {
		synchronized (mLocker) {
			// When the list already holds three activities, it is cleared before the new one is
			// added. Example: four registrations leave only the fourth one tracked, so the list
			// never exceeds three entries.
			if(details.size()>2){
				details.clear();
			}
			// contains keeps the same activity from being tracked twice.
			if(!details.contains(activity)){
				details.add(activity);
			}
		}
	}
	
	/**
	 * 反注册
	 */
	public void unRegister(Activity activity) {
		synchronized (mLocker) {
			if (details != null) {
				details.remove(activity);
			}
		}
	}
	/**
	 * 退出详情
	 */
	public void finishDetails() {
		synchronized (mLocker) {
			if (details == null || details.isEmpty()) {
				return;
			}
			// Each activity is finished inside its own try, so one failure does not stop the
			// others; the list is then cleared so finished activities are not kept.
			for (Activity act : details) {
				try {
					act.finish();
				} catch (Exception e) {
				}

			}
			details.clear();
		}
	}
	
	public void setVolleyMemCache(int memCacheSize) {
		// The cache is initialized before the memory size is applied; both use the application
		// context from NewsSdk.
		VolleyCacheInitializer.init(NewsSdk.INSTANCE.getAppContext(), "news_v3");
		ImageCacheManager.setMemCacheSize(NewsSdk.INSTANCE.getAppContext(), memCacheSize);
	}
	
	public void setVolleyImageCache(ImageLoader.ImageCache imageCache) {
		ImageCacheManager.setImageCache(NewsSdk.INSTANCE.getAppContext(), imageCache);
	}
	
	public NewsUISdk setNewsOpenTimeout(long timeOut) {
		this.mNewsOpenTimeout = timeOut;
		return this;
	}

	/**
	 * 自定义Onews webview 加载结果监听
	 */
	public NewsUISdk setWebViewClientProxy(WebViewCallback webViewClientProxy) {
		this.mWebViewClientProxy = webViewClientProxy;
		return this;
	}

	public long getNewsOpenTimeout() {
		return mNewsOpenTimeout;
	}
	public WebViewCallback getWebViewClientProxy() {
		return mWebViewClientProxy;
	}
	
	
	private boolean isEnableDefineMode = false;

	/**
	 * 切换详情页定制模式，并通知 LocalServiceSdk
	 *
	 * @param enableDefineMode
	 */
	@UiThread
	public void setEnableDefineMode(boolean enableDefineMode) {
		// LocalServiceSdk is notified only on an actual change; setting the same value twice sends
		// nothing.
		if (this.isEnableDefineMode != enableDefineMode) {
			this.isEnableDefineMode = enableDefineMode;
			LocalServiceSdk.sendModeChanged(isEnableDefineMode);
		}

	}

	public boolean isEnableDefineMode() {
		return isEnableDefineMode;
	}
	
	public static interface NewsItemListener {
		
		void onNewsItemClicked(ONews news, ONewsScenario mScenario);
		
		void onAdClicked(IONewsAd ad, int pos);
		
		void onNewsItemImpression(List<ONews> newsList, ONewsScenario mScenario);
	}
	
	private ScenarioSettingClickListener mScenarioClickListener;
	
	public static interface ScenarioSettingClickListener {
		
		void onScenarioSettingClicked();
	}

	public Intent getOpenNewsIntent(Context context, ONewsScenario scenario, ONews news, String infoc_tab_table,
			Bundle infoc_tab_data) {
		Intent intent = null;
		// Returns null for a null context or news and also, below, for any action other than the
		// supported strings for 1, 2 and 8.
		if (context == null || news == null) {
			Logger.error("获取新闻列表页intent, 有空指针异常");
			return intent;
		}
		// The comparison is on the raw action string against ONewsSupportAction's string for each
		// code, not on a parsed integer as in openOnews.
		if (ONewsSupportAction.supportAction(2).equals(news.action())
				|| ONewsSupportAction.supportAction(8).equals(news.action())) {
			intent = new Intent(context, NewsOnePageDetailActivity.class);
		} else if (ONewsSupportAction.supportAction(1).equals(news.action())) {
			intent = new Intent(context, NewsWebViewDetailActivity.class);
		}else {
			return intent;
		}

		intent.putExtra(":news", news);
		intent.putExtra(":scenario", scenario);
		intent.putExtra(":from", NewsSdk.INSTANCE.getSDK_SOURCE());
		intent.putExtra(":tab_infoc_table", infoc_tab_table);
		intent.putExtra(":tab_infoc_data", infoc_tab_data);
		// An Activity can start another in its own task; from any other context,
		// FLAG_ACTIVITY_NEW_TASK is required, and CLEAR_TOP is added with it.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		return intent;
	}
	
	public boolean isShowNRInListTitle() {
		// Defaults to true when nothing has been stored.
		return SpHelper.getInstance().getBoolean("app_list_show_nr", true);
	}

	/**
	 * 列表页标题是否展示 NR
	 * 
	 * @param show_nr_in_title
	 */
	public void setShowNRInListTitle(boolean show_nr_in_title) {
		SpHelper.getInstance().setBoolean("app_list_show_nr", show_nr_in_title);
	}
	
	
	/**
	 * 获取外部广告监听
	 * @return
	 */
	public NewsExternalAdListener getNewsExternalAdListener() {
		return mExternalAdListener;
	}
	
	public boolean isDetailUsingView() {
		return this.isUsingView;
	}
	
	public IONewsScenarioHeaderCallback mIONewsScenarioHeader;
	
	public IONewsScenarioHeaderCallback getIONewsScenarioHeader() {
		return mIONewsScenarioHeader;
	}
	
	public void setIONewsScenarioHeader(IONewsScenarioHeaderCallback IONewsScenarioHeader) {
		this.mIONewsScenarioHeader = IONewsScenarioHeader;
	}
	
	public static interface IONewsScenarioHeaderCallback {
		
		View generateONewsHeader(ONewsScenario scenario);
	}
	
	private boolean mIsDetailPageShowShareIcons = true;
	
	public boolean isDetailPageShowShareIcons() {
		return mIsDetailPageShowShareIcons;
	}
	
	public void setIsDetailPageShowShareIcons(boolean isShow) {
		this.mIsDetailPageShowShareIcons = isShow; 
	}
	
	/**
	 * 获取默认的通知栏通知消息
	 * @param newsScenario
	 * @return
	 */
	public NotificationModel getNotificationModel(String newsScenario) {
		return NotificationModelFactory.create(newsScenario);
	}
	
	/**
	 * 获取默认的通知栏通知消息
	 * @param newsScenario
	 * @param pIntent 点击通知栏时使用的 PendingIntent
	 * @return
	 */
	public NotificationModel getNotificationModel(String newsScenario, PendingIntent pIntent) {
		return NotificationModelFactory.createWithIntent(newsScenario, pIntent);
	}
	
	private void setNRPushMode(int nr_push_mode) {
		SpHelper.getInstance().setInt("app_nr_push_mode", nr_push_mode);
	}
	
	public int getNRModeForDetail(Context context) {
		// A stored 0 means no mode has been chosen yet. Once 1 or 2 is chosen, it is persisted and
		// returned on every later call.
		int nr_push_mode = SpHelper.getInstance().getInt("app_nr_push_mode", 0);
		if (nr_push_mode == 0) {
			int code = -1;
			String gad = DeviceInfoUtils.getDeviceId(context);
			// Without a device id, a random non-negative number decides the parity, so the chosen
			// mode is random but still persisted.
			if (gad == null || TextUtils.isEmpty(gad)) {
				code = Math.abs(new Random().nextInt());
			} else {
				// The last character is upper-cased and mapped by ASCII offset: letters (above
				// '9', code 57) become A=1, B=2, and so on; digits become their value. Example: an
				// id ending in "b" gives 'B' (66), 66-64=2, which is even, so mode 1; an id ending
				// in '7' gives 7, which is odd, so mode 2.
				char end = gad.toUpperCase().charAt(gad.length() - 1);
				if (57 < end) {
					code = end - 0x40;
				} else {
					code = end - 0x30;
				}
			}
			if (code % 2 == 0) {
				nr_push_mode = 0x01;
			} else {
				nr_push_mode = 0x02;
			}
			setNRPushMode(nr_push_mode);
		}
		return nr_push_mode;
	}
	
	/**
	 * 是否展示资讯设置条目
	 * @param enable
	 */
	public void setScenarioSettingEnabled(boolean enable) {
		SpHelper.getInstance().setBoolean("app_scenario_setting", enable);
	}
	
	public boolean isScenarioSettingEnabled() {
		// Disabled unless it has been explicitly enabled.
		return SpHelper.getInstance().getBoolean("app_scenario_setting", false);
	}
	
	public void setScenarioSettingClickListener(ScenarioSettingClickListener listener) {
		mScenarioClickListener = listener;
	}
	
	public ScenarioSettingClickListener getScenarioSettingClickListener() {
		return mScenarioClickListener;
	}
	
	public void setNewsItemListener(NewsItemListener itemListener) {
		this.mNewsItemListener = itemListener;
	}
	
	public NewsItemListener getNewsItemListener() {
		return mNewsItemListener;
	}
	
	public void setNewsExternalAdListener(NewsExternalAdListener externalAdListener) {
		this.mExternalAdListener = externalAdListener;
	}
	
	public static interface NewsExternalAdListener {
		
		void onAdsAvailable();
	}
	
	/**
	 * 设置列表页item是否展示图片
	 * @param show
	 */
	public void setListItemShowImage(boolean show) {
		// Delegates to SDKConfigManager rather than SpHelper, using NewsSdk's application context.
		SDKConfigManager.getInstance(NewsSdk.INSTANCE.getAppContext()).setNewsItemShowImg(show);
	}
	
	public boolean getListItemShowImage() {
		return SDKConfigManager.getInstance(NewsSdk.INSTANCE.getAppContext()).getNewsItemShowImg();
	}
	
	private NewsItemListener mNewsItemListener;
	
	/**
	 * 设置和获取详情页显示RootView的方式
	 */
	public boolean isActionBarHidden() {
		// Read from SpHelper on each call; the isActionBarHidden field declared above is not
		// consulted.
		return SpHelper.getInstance().getBoolean("action_bar_hidden", true);
	}

	public void setActionBarHidden(boolean actionBarHidden) {
		SpHelper.getInstance().setBoolean("action_bar_hidden",actionBarHidden);
	}
	
	public boolean isStatusBarHidden() {
		return SpHelper.getInstance().getBoolean("status_bar_hidden", true);
	}
	
	public void setStatusBarHidden(boolean hidden) {
		SpHelper.getInstance().setBoolean("status_bar_hidden", hidden);
	}
	
	public void setDetailViewShowType(int type){
	    SpHelper.getInstance().setInt("detail_view_show_type", type);
	}
	
	public int getDetailViewShowType(){
	    // Returns 2003 when no type has been stored.
	    return SpHelper.getInstance().getInt("detail_view_show_type",
	            2003);
	}
	
	public void setDetailActionBarShowType(int type){
	    SpHelper.getInstance().setInt("detail_action_bar_type", type);
	}
	
	public int getDetailActionBarShowType(){
	    return SpHelper.getInstance().getInt("detail_action_bar_type", 
	            DETAIL_ACTION_BAR_SHOW_SHARE | DETAIL_ACTION_BAR_SHOW_MORE);
	}
	
	/**
     * 设置新闻详情页监听输出属性
     * @param detailActionListener
     */
	public void setDetailActionListener(NewsDetailActionListener detailActionListener) {
		this.mNewsActionListener = detailActionListener;
	}
	
	public  NewsDetailActionListener getDetailActionListener() {
		return mNewsActionListener;
	}
	
	
	/** tab指示器的宽度 */
    public void setTabIndicatorWidth(int width)
    {
        SpHelper.getInstance().setInt("tab_indicator_width", width);
    }
    public int getTabIndicatorWidth()
    {
        // A stored width of 0 is also the default when nothing has been set.
        return SpHelper.getInstance().getInt("tab_indicator_width", 0);
    }
}
