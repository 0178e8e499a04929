/*
 * Shows one news story inside a pooled web view and builds the parts around it: a parallax head
 * image, share icons, an ad slot and up to three related stories. onCreateView takes a web view
 * from the pool. onNewsRefreshed renders the page, and setHtmlContent either keeps the text
 * already held or fetches the full detail in the background. applyLoadedDetail merges that result
 * into the shared news object and schedules the related, share and ad steps through the handler.
 * Scroll callbacks drive the read percentage, related-story exposure and the sliding action bar,
 * and onPause sends the reports.
 */
package com.cmcm.newssdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.baseapi.ads.INativeAd;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.NativeAdProvider;
import com.cmcm.newssdk.constants.SdkConstants;
import com.cmcm.newssdk.event.AdPoolReadyEventPrimary;
import com.cmcm.newssdk.event.AdPoolReadyEventSecondary;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.manager.ConfigManager;
import com.cmcm.newssdk.manager.WebViewPoolManager;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.event.BaseEvent;
import com.cmcm.newssdk.onews.event.DisplayAdEvent;
import com.cmcm.newssdk.onews.event.DisplayNewsEvent;
import com.cmcm.newssdk.onews.event.EventPoster;
import com.cmcm.newssdk.onews.event.SetWebViewHeightEvent;
import com.cmcm.newssdk.onews.event.WebViewSetFontStyleEvent;
import com.cmcm.newssdk.onews.event.WebViewSetImageEvent;
import com.cmcm.newssdk.onews.event.WebViewSetRelatedEvent;
import com.cmcm.newssdk.onews.loader.BaseLoadRequest;
import com.cmcm.newssdk.onews.loader.DetailLoadResult;
import com.cmcm.newssdk.onews.loader.DetailRequest;
import com.cmcm.newssdk.onews.loader.LoadResult;
import com.cmcm.newssdk.onews.loader.NewsLoadTask;
import com.cmcm.newssdk.onews.loader.ONewsDetailLoader;
import com.cmcm.newssdk.onews.loader.RelatedLoadRequest;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.net.NetworkUtils;
import com.cmcm.newssdk.onews.report.contents.ContentReporter;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.onews.ad.NewsBatchReporter;
import com.cmcm.newssdk.onews.storage.ONewsProviderManager;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.ObservableScrollView;
import com.cmcm.newssdk.ui.ShareIconHelper;
import com.cmcm.newssdk.ui.widget.ONewsSdkRelatedView;
import com.cmcm.newssdk.ui.widget.observable.ActionBarColorUtil;
import com.cmcm.newssdk.ui.widget.observable.OnScrollCallbacks;
import com.cmcm.newssdk.ui.widget.observable.ScrollState;
import com.cmcm.newssdk.util.AppInstallChecker;
import com.cmcm.newssdk.util.TimeStringUtils;
import com.cmcm.newssdk.util.DeviceInfoUtils;
import com.cmcm.newssdk.util.SDKConfigManager;
import com.cmcm.newssdk.util.ScreenUtil;
import com.cmcm.newssdk.util.share.ShareHelper;
import com.cmcm.newssdk.util.template.WebViewPool;
import com.nineoldandroids.view.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnScrollCallbacks so the scroll view set up in onCreateView reports every move to
 * onScrollChanged.
 */
public class NewsOnePageDetailFragment extends NewsBaseFragment implements OnScrollCallbacks {

    /**
     * Pool taken from WebViewPoolManager in onCreateView. When it is null no view is built; it is
     * recycled in onDestroyView and removed from the manager in detachWebView.
     */
    private WebViewPool webViewPool;

    /**
     * Tells whether onPause sends the detail, read-progress and related-story reports;
     * trackingEnabled starts true.
     */
    public boolean isTrackingEnabled() {
        return this.trackingEnabled;
    }

    /**
     * Packs the arguments under the keys onCreate reads back: the news goes in as a Serializable,
     * the scenario as a Parcelable, and the related id and upack as strings.
     */
    public static NewsOnePageDetailFragment newInstance(ONews news, ONewsScenario mScenario,
                                                        int from, String relatedContentId, String relatedUpack) {
        NewsOnePageDetailFragment fragment = new NewsOnePageDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(":scenario", mScenario);
        args.putInt(":from", from);
        args.putSerializable(":news", news);
        args.putString(":related_contentid", relatedContentId);
        args.putString(":related_upack", relatedUpack);
        fragment.setArguments(args);
        return fragment;
    }

    //the DetailHandler
    protected FragmentHandler handler;
    //from where the detail page opened.
    protected int from;
    //the onews to detail
    protected ONews news;
    //the fontsize from last setting;
    protected int textFontSize;
    //the related content id passed in the arguments
    protected String relatedContentId;

    //AD and Relate notes layout
    protected RelativeLayout adLayout;
    /**
     * Holds the share-icon row that setupShareIcons builds once; hidden until then.
     */
    protected LinearLayout shareLayout;
    /**
     * Receives the related-story rows and dividers; relateRootLayout is the outer section that
     * showRelatedNews and onResume show or hide.
     */
    protected LinearLayout relatedLayout;
    protected LinearLayout relateRootLayout;
    /**
     * Kept GONE both at creation and whenever setHtmlContent runs.
     */
    protected View spaceHolder;
    /**
     * Its background, and the related title found inside it, are recolored on a night-mode change.
     */
    protected View rootContainer;
    //The webview
    private DetailWebview webView;

    //get the WebView Object
    protected DetailWebview getWebView() {
        return webView;
    }

    /**
     * Drives the page inside the web view (template, font, images, related items). It is null
     * until initWebView creates it, which can be 100 ms late, and is set back to null in
     * onDestroyView; onEventInUiThread ignores events while it is null.
     */
    private WebviewHelper articleRenderer;

    //the root scroll view
    private ObservableScrollView scrollView;
    //the head img
    private AsyncImageView headImage;
    //the webviewlayout, the webview real in it.
    private LinearLayout webViewLayout;
    //If display the img&content
    private boolean showImage;

    //the position that saved in back stack
    private Bundle savedState;
    //the real position that saved the scroll || the webviewScroll.
    private int scrollPosition;

    /**
     * Content id captured in initData. loadDetail fetches this id, and onDestroyView compares it
     * with the web view's story before releasing the native ad.
     */
    private String currentContentId;

    /**
     * Last list accepted by showRelatedNews, kept so an AdPoolReadyEventSecondary can rebuild the
     * rows from it.
     */
    private List<ONews> relatedList;

    //native ad view
    private INativeAd nativeAd = null;
    // 分享按钮区域展示与隐藏
    private boolean shareShown = false;
    // 相关新闻视图展示与隐藏
    private boolean relatedShown = false;

    //set once the ad container has been shown
    private boolean detailReady = false;
    /**
     * Gates the reporting in onPause; isTrackingEnabled exposes it.
     */
    protected boolean trackingEnabled = true;

    /**
     * Supplied by the host through setActionBarLayout. Every method in this class that touches it
     * checks for null first or is only reached after such a check.
     */
    private RelativeLayout actionBarLayout;

    //height of the webview reported by the page
    private int webViewHeight;

    /**
     * Opens the gallery at image index 0 for the web view's story. The id check limits it to the
     * head image; initWebView attaches it, in some configurations 100 ms after creation.
     */
    View.OnClickListener headImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.head_img == v.getId()) {
                NewsOnePageDetailActivity
                        .startGalleryActivity(NewsSdk.INSTANCE.getAppContext(),
                                webView.getONews(), 0, true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the values newInstance stored; from, news, the scenario and the related id and
        // upack drive every later load and report.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.from = bundle.getInt(":from");
            this.news = (ONews) bundle.getSerializable(":news");
            this.mScenario = (ONewsScenario) bundle
                    .getParcelable(":scenario");

            this.relatedContentId = bundle.getString(":related_contentid");
            this.relatedUpack = bundle.getString(":related_upack");

            Logger.debug("DetailFragment mONews=" + news);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onews__fragment_news_detail,
                container, false);
        scrollView = (ObservableScrollView) view.findViewById(R.id.root_layout);
        // Registering this fragment as the callback routes every scroll into onScrollChanged,
        // which tracks read progress and moves the action bar.
        scrollView.setScrollViewCallbacks(this);
        rootContainer = view.findViewById(R.id.root_container);
        headImage = (AsyncImageView) view.findViewById(R.id.head_img);
        headImage.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);

        webViewLayout = (LinearLayout) view.findViewById(R.id.webviewLayout);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        shareLayout = (LinearLayout) view.findViewById(R.id.shared_layout);


        relateRootLayout = (LinearLayout) view
                .findViewById(R.id.relate_root_layout);
        relatedLayout = (LinearLayout) view.findViewById(R.id.relatednews_layout);

        spaceHolder = view.findViewById(R.id.spaceholder);


        //choose if show img;
        if (4 == from) {//opened with from == 4: always show the img
            // From 4 is also the value loadDetail marks as a push request.
            showImage = true;
        } else {//others show image or not depends on configration.
            // Other entry points follow the user's image setting. showImage also decides whether
            // an ad is loaded at all and whether related rows show pictures.
            showImage = SDKConfigManager.getInstance(getActivity())
                    .getNewsItemShowImg();
        }

        //init the share and the related view
        relateRootLayout.setVisibility(View.GONE);
        // Share and related sections start hidden; setupShareIcons and showRelatedNews reveal them
        // once the detail has loaded.
        shareLayout.setVisibility(View.GONE);

        spaceHolder.setVisibility(View.GONE);

        // The action bar's colour and icons depend on whether the story has a head image, so they
        // are set before the first scroll.
        updateActionBarColor();
        updateActionBarStyle();
        //show headimg if exsit
        if (hasHeadImage())
            headImage.setVisibility(View.VISIBLE);
        else
            headImage.setVisibility(View.GONE);


        // The handler holds this fragment weakly. It must exist before initWebView runs, because
        // the delayed branch there posts to it.
        handler = new FragmentHandler(this);

        // Without a pool, or without a web view from it, nothing is built: a clear-offline event
        // is posted and null is returned as the view.
        webViewPool = WebViewPoolManager.getInstance().getWebViewPool();
        if (webViewPool != null) {
            if (webViewPool.obtainWebView() != null) {
                //init the webview
                initWebView();

                // For the isZhuoyi, isAmberLite and is4GInternet configurations the first render
                // waits 500 ms. initWebView's 100 ms attach runs first, so articleRenderer exists
                // when onNewsRefreshed uses it.
                if (ConfigManager.getInstance(getActivity()).isZhuoyi()


                        || ConfigManager.getInstance(getActivity()).isAmberLite()

                        || ConfigManager.getInstance(getActivity())
                        .is4GInternet()) {
                    handler.postDelayed(() -> {
                        initData();
                        onNewsRefreshed(news);
                    }, 500);
                } else {
                    // Other configurations attach, bind data and render in one pass on the calling
                    // thread.
                    initData();
                    onNewsRefreshed(news);
                }

            } else {
                EventPoster.postClearOffline();
                return null;
            }
        } else {
            EventPoster.postClearOffline();
            return null;
        }

        return view;
    }


    @Override
    public void onDestroyView() {
        // Removing all handler callbacks first stops delayed render, ad and related-retry
        // runnables from touching views that are gone. Image requests are cancelled before the
        // pool is recycled. Any exception in these steps is printed and swallowed, so teardown
        // does not throw.
        try {
            super.onDestroyView();
            handler.removeCallbacksAndMessages(null);
            adLayout.removeAllViewsInLayout();
            if (articleRenderer != null) {
                articleRenderer.cancelImageRequests();
            }
            if (webViewPool != null) {
                webViewPool.recycle();
            }

            if (articleRenderer != null) {
                // Clears the renderer's content only when it still belongs to this fragment's
                // story.
                articleRenderer.clearContentIfMatch(news.contentid());
            }

            // The native ad is unregistered and finalized only when the web view still holds the
            // story whose id initData stored in currentContentId.
            if (currentContentId.equals(getWebView().getONews().contentid())) {
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }
                NativeAdProvider.getInstance().unregisterView();
                NativeAdProvider.getInstance().finalizeAD();
            }

            articleRenderer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug("onDestroyView");

        if (getWebView() != null
                && getWebView().getONews() != null) {

        }
    }

    /**
     * Called from onDetach. The web view is removed and destroyed only if it still has a parent;
     * the pool is removed from the manager by its poolIndex whenever one is held.
     */
    public void detachWebView() {
        if (getWebView() != null) {
            try {
                ViewGroup group = ((ViewGroup) getWebView().getParent());
                if (group != null) {
                    group.removeView(getWebView());
                    if (webView != null) {
                        webView.destroy();
                        webView = null;
                    }
                    Logger.debug("[OnPause]detachWebView");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (webViewPool != null) {
            WebViewPoolManager.getInstance().removeWebViewPool(webViewPool.poolIndex);
        }
    }

    /**
     * Adds the web view only when it has no parent, since ViewGroup.addView throws
     * IllegalStateException for a child that already has one; repeated calls therefore do nothing.
     */
    public void attachWebView() {
        Logger.log(getClass().getSimpleName(), " attachWebView ================");
        if (getWebView() != null
                && getWebView().getParent() == null) {
            RelativeLayout.LayoutParams webviewparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            webViewLayout.addView(getWebView(), webviewparams);
            Logger.debug("[Detail]attach WebView");
        }
    }

    @Override
    public void onPause() {
        // saveScrollState runs before the reports and whether or not tracking is on.
        super.onPause();
        saveScrollState();

        // reportDetailExposure hands over the related stories collected so far and empties them
        // (see takeNewsList), so each is reported once.
        if (trackingEnabled) {
            // 上报相关新闻的展示与点击
            reportDetailExposure();

            //增加上报阅读信息
            if (readPercent < 0) {
                // readPercent stays -1 until a scroll is measured, so a story left without
                // scrolling is measured once here before the report.
                updateReadProgress();
            }
            // Sends this story with the read percent, the share and time counters from the host
            // activity, and the related id and upack from the arguments.
            LocalServiceSdk.startReportDetail(NewsSdk.INSTANCE.getAppContext(),
                    news, mScenario, from, readPercent, reportUpack,
                    getInfoCshare(), getInfoCtime(), relatedContentId, relatedUpack);
            // Cleared after sending, so the next pause reports an empty upack unless a new push
            // detail load sets it again.
            reportUpack = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sections come back only after showAdContainer has set detailReady. Related rows reappear
        // only while relatedNewsList has items; an empty list hides the section even if it was
        // shown before.
        if (detailReady) {
            if (shareShown) {
                shareLayout.setVisibility(View.VISIBLE);
            }

            if (relatedShown) {
                if (relatedNewsList.size() >0){
                relateRootLayout.setVisibility(View.VISIBLE);

                }else {
                    relateRootLayout.setVisibility(View.GONE);

                }

            }
        }
        // Runs on every resume but only acts once a pause has saved a state.
        restoreScrollPosition();
    }


    /**
     * Takes a web view from the pool, attaches it, and builds the WebviewHelper with the handler,
     * so renderer callbacks post to this fragment's handler.
     */
    private void initWebView() {
        Logger.log(getClass().getSimpleName(), " initWebView ================");
        setupWebView();
        if (ConfigManager.getInstance(getActivity()).isAmberLite() || ConfigManager.getInstance(getActivity()).isZhuoyi() || ConfigManager.getInstance(getActivity())
                .is4GInternet()) {

            // This branch runs 100 ms later and keeps the handler created in onCreateView; the
            // other branch creates a fresh FragmentHandler before passing it to the renderer.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachWebView();
                    articleRenderer = new WebviewHelper(
                            getActivity(), getWebView(), handler);
                    //add img click event;
                    headImage.setOnClickListener(headImageClickListener);
                }
            }, 100);

        } else {

            attachWebView();
            handler = new FragmentHandler(this);
            articleRenderer = new WebviewHelper(
                    getActivity(), getWebView(), handler);

            headImage.setOnClickListener(headImageClickListener);
        }

    }

    /**
     * Stories other than this fragment's are ignored. When the page is not ready a
     * DisplayNewsEvent is posted; when that event reaches onEventInUiThread it calls this method
     * again, retrying the render.
     */
    protected void onNewsRefreshed(ONews newsItem) {
        if (news.contentid().equals(newsItem.contentid())) {
            Logger.log(getClass().getSimpleName(),
                    " getWebView().isPageReady()? =============== ");
            if (getWebView() != null && getWebView().isPageReady()) {
                articleRenderer
                        .setDefineMode(NewsUISdk.INSTANCE.isEnableDefineMode());
                // Outside isZhuoyi and is4GInternet the article div is hidden here and revealed
                // later by setHtmlContent.
                if (!ConfigManager.getInstance(getActivity()).isZhuoyi() && !ConfigManager.getInstance(getActivity())
                        .is4GInternet()) {
                    articleRenderer.setOnewDivVisible(false);
                }
                // On API levels above 18 the title and font are applied before the content, and
                // setHtmlContent only reveals the div after 500 ms.
                if (Build.VERSION.SDK_INT > 18
                        && !ConfigManager.getInstance(
                        getActivity()).isZhuoyi() && !ConfigManager.getInstance(getActivity())
                        .is4GInternet()) {

                    articleRenderer.setTemplateTitle();
                    articleRenderer.setFontStyle(textFontSize);
                }

                setHtmlContent();

            } else {
                EventPoster.postDisplayNews(newsItem);
            }
        }
    }

    /**
     * Must run after initWebView: it binds news to the web view and reads the font size that
     * onNewsRefreshed and setHtmlContent apply.
     */
    private void initData() {
        Logger.log(getClass().getSimpleName(),
                " initData =========================================== ");

        currentContentId = news.contentid();

        // Falls back to another pool web view when none is set yet.
        if (getWebView() == null) {
            setupWebView();
        }
        getWebView().setONews(news);

        reportUpack = "";

        textFontSize = SDKConfigManager
                .getInstance(NewsSdk.INSTANCE.getAppContext())
                .getNewsSelectFont();
    }

    /**
     * Overwrites webView with whatever the pool returns, which may be null; callers check
     * getWebView for null afterwards.
     */
    protected void setupWebView() {
        Logger.log("NewsOnePageDetailFragment", "setupWebView");
        webView = webViewPool.obtainWebView();
        if (webView != null) {
            Logger.debug("[setupWebView] already has");
        }

    }


    /**
     * Title, font and div visibility follow three paths: isZhuoyi or is4GInternet sets all at
     * once; API levels above 18 only reveal the div after 500 ms, relying on onNewsRefreshed
     * having set title and font; lower levels set all at once.
     */
    private void setHtmlContent() {
        spaceHolder.setVisibility(View.GONE);
        EventPoster.postNewsReadState(false);
        Logger.log(getClass().getSimpleName(), "setHtml ==============");
        updateActionBarColor();
        updateActionBarStyle();
        articleRenderer.setLanguage();
        if (ConfigManager.getInstance(getActivity()).isZhuoyi() || ConfigManager.getInstance(getActivity())
                .is4GInternet()) {
            articleRenderer.setOnewDivVisible(true);
            articleRenderer.setFontStyle(textFontSize);

            articleRenderer.setTemplateTitle();
        } else {
            if (Build.VERSION.SDK_INT > 18
                    && !ConfigManager.getInstance(
                    getActivity()).isZhuoyi() && !ConfigManager.getInstance(getActivity())
                    .is4GInternet()) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        articleRenderer.setOnewDivVisible(true);
                    }
                }, 500);

            } else {
                articleRenderer.setFontStyle(textFontSize);

                articleRenderer.setTemplateTitle();
                articleRenderer.setOnewDivVisible(true);
            }

        }

        articleRenderer.setImageMode(showImage);
        Logger.debug("setHtml isArticleReady=" + getWebView().hasTextOnly());
        // When hasTextOnly is true only image click hooks are added; otherwise loadDetail fetches
        // the story. Related, share and ad loading are started from applyLoadedDetail, not from
        // this method.
        if (getWebView() != null && getWebView().hasTextOnly()) {
            articleRenderer.addImageClickListener();
        } else {
            loadDetail(currentContentId, mScenario);
        }
    }

    /**
     * Message 1003 reaches FragmentHandler one second later, which refreshes the read source and
     * calls startLoading.
     */
    protected void scheduleLoadRelated() {
        handler.sendEmptyMessageDelayed(1003, 1000);
    }

    /**
     * Share icons, related stories and the ad slot start together. After 2000 ms, if
     * relatedNewsList is still empty, the related request is sent once more; a null list skips
     * that retry.
     */
    private void startLoading() {
        setupShareIcons();
        loadRelatedNews();
        showAdLayout();
        //make sure related news load
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (relatedNewsList != null) {
                    if (relatedNewsList.size() <= 0) {
                        loadRelatedNews();
                    }
                }
            }
        }, 2000);
    }

    /**
     * Builds a one-id detail request; from == 4 marks it as coming from push, and loadStartTime is
     * stamped on the web view before sending. onLoadResultInBackground runs off the UI thread, so
     * toasts go through the handler.
     */
    private void loadDetail(String contentId, ONewsScenario mScenario) {
        DetailRequest rq = new DetailRequest(mScenario);
        rq.getContentIds().add(contentId);
        if (from == 4) {
            rq.markFromPush();
        }
        if (getWebView() != null) {
            getWebView().loadStartTime = System.currentTimeMillis();
        }
        new ONewsDetailLoader() {
            @Override
            protected void onLoadResultInBackground(DetailLoadResult result) {
                super.onLoadResultInBackground(result);
                try {
                    // A network error shows the no-network toast and posts a clear-offline event
                    // on the UI thread.
                    if (result.isNetworkError()) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                showToast(TimeStringUtils.getString(getActivity(),
                                        R.string.onews_sdk_no_network));
                                EventPoster.postClearOffline();
                            }
                        });

                    } else {
                        Logger.debug("[loadDetail onLoadResultInBackground] : "
                                + result.response.newsList().toString());
                        // Only the first story of the response is used. An empty list makes get(0)
                        // throw, and the catch below posts the same clear-offline event and toast.
                        ONews loadedNews = result.response.newsList().get(0);
                        applyLoadedDetail(loadedNews, result);
                    }
                } catch (Exception e) {
                    EventPoster.postClearOffline();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(TimeStringUtils.getString(getActivity(),
                                    R.string.onews_sdk_no_network));
                        }
                    });
                    e.printStackTrace();
                }
            }

        }.execute(rq);
    }

    /**
     * Runs on the loader's background thread. If the web view is gone or now holds a different
     * story, the late response is dropped and a clear-offline event posted.
     */
    private void applyLoadedDetail(ONews loadedNews, DetailLoadResult result) {
        String newsItemContentId = loadedNews.contentid();
        if (getWebView() == null
                || !getWebView().getONews().contentid()
                .equals(newsItemContentId)) {
            EventPoster.postClearOffline();
            Logger.debug("[loadDetail]this response is toooooooo slow .... contentId had changed!");
            return;
        }

        // Fields are copied into the existing news object rather than replacing it, so the web
        // view, the reports and the related click handlers keep working with the same reference.
        news.body(loadedNews.body());
        news.headimage(loadedNews.headimage());
        news.bodyimages(loadedNews.bodyimages());
        news.title(loadedNews.title());
        news.images(loadedNews.images());
        news.originalurl(loadedNews.originalurl());
        news.url(loadedNews.url());
        news.pubtime(loadedNews.pubtime());
        news.source(loadedNews.source());
        news.summary(loadedNews.summary());
        news.author(loadedNews.author());
        news.categories(loadedNews.categories());
        news.comments(loadedNews.comments());
        news.eroticscore(loadedNews.eroticscore());
        news.newsyscore(loadedNews.newsyscore());


        news.ctype(loadedNews.ctype());

        news.cpid(loadedNews.cpid());


        // A cpack the story already carries wins; the loaded value fills it only when empty.
        if (TextUtils.isEmpty(news.cpack()))
            news.cpack(loadedNews.cpack());

        getWebView().setONews(news);

        // For push opens the response header's upack becomes reportUpack, goes to the host
        // activity with the ctype, and the push click is batch-reported; other sources keep
        // reportUpack empty.
        if (from == 4) {
            reportUpack = result.response.header().upack();
            if (detailActivity != null) {
                detailActivity.upack(result.response.header().upack());
                detailActivity.ctype(news.ctype());
            }
            // 批量上报新闻点击
            NewsBatchReporter.reportPushNews(reportUpack, news);
        } else {
            reportUpack = "";
        }
        // View work is posted to the UI thread: the article template for currentContentId, image
        // click hooks, the one-second related schedule, then the head image shown or hidden.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.log(getClass().getSimpleName(), "setDetailPage ==============");
                articleRenderer.setTemplateArticle(currentContentId);
                articleRenderer.addImageClickListener();

                scheduleLoadRelated();
                if (hasHeadImage()) {
                    headImage.setVisibility(View.VISIBLE);
                    headImage.loadImage(webView.getONews().headimage());
                } else {
                    headImage.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Requests stories related to this content id in the related scenario of the current category;
     * the result arrives on a background thread.
     */
    private void loadRelatedNews() {

        Logger.debug("[loadRelated] to loadRelatedNews ...");
        RelatedLoadRequest rq = new RelatedLoadRequest(
                ONewsScenario.getRelatedScenario(mScenario.getCategory()));
        new NewsLoadTask() {

            @Override
            protected void onLoadResultInBackground(
                    BaseLoadRequest request, LoadResult result) {
                super.onLoadResultInBackground(request, result);
                List<ONews> juri = result.getNewsList();
                // Keeps at most three stories: five results become subList(0, 3), while two
                // results pass through whole.
                int maxListSize = 3;
                int juriSize = juri.size();
                relatedNewsList.clear();
                if (juriSize <= maxListSize) {
                    maxListSize = juriSize;
                }
                Message msg = new Message();
                if (juri.size() > maxListSize) {
                    msg.obj = juri.subList(0, maxListSize);
                } else {
                    msg.obj = juri;
                }
                // relatedNewsList becomes the same list object sent in message 1002, which
                // showRelatedNews handles on the UI thread.
                relatedNewsList = (List<ONews>) msg.obj;
                msg.what = 1002;
                if (handler != null) {
                    handler.sendMessage(msg);
                }

                if (result != null) {
                    if (result.getHeader() != null) {
                        // Related stime and upack come from the response header for push opens,
                        // and otherwise from the stored header of the category's scenario.
                        if (from == 4) {
                            relatedStime = result.getHeader().stime();
                            relatedUpackValue = result.getHeader().upack();
                        } else {
                            ONewsResponseHeader header = ONewsProviderManager
                                    .getInstance().query_RESPONSE_HEADER(
                                            ONewsScenario.getScenarioByCategory(request
                                                    .getScenario().getCategory()));

                            relatedStime = header.stime();
                            relatedUpackValue = header.upack();
                        }
                    }
                }
            }
        }.execute(rq.buildRequest(news.contentid(), mScenario.getCategory()));
    }

    /**
     * Toasts only through a NewsOnePageDetailActivity host, and only while the fragment is not
     * finishing.
     */
    private void showToast(String str) {
        if (!isFinish()) {
            FragmentActivity act = getActivity();
            if (act instanceof NewsOnePageDetailActivity) {
                ((NewsOnePageDetailActivity) act).toastUI(str);
            }
        }
    }

    public ObservableScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Host activity, set in onAttach only when it is a NewsOnePageDetailActivity and cleared in
     * onDetach; every use in this class checks it for null.
     */
    private NewsOnePageDetailActivity detailActivity;

    /**
     * Events are dropped once the fragment is finishing or while the renderer does not exist yet.
     */
    @Override
    public void onEventInUiThread(BaseEvent event) {
        if (isFinish() || articleRenderer==null) return;
        if (event instanceof WebViewSetImageEvent) {
            WebViewSetImageEvent myEvent = (WebViewSetImageEvent) event;
            // Lazy images go through the cached-image path, others through the normal delayed
            // load; both carry the image's alt text.
            if (myEvent.isLazy()) {
                articleRenderer.loadCachedImageDelayed(
                        myEvent.getImageUrl(), myEvent.getAltText());
            } else {
                articleRenderer.loadImageDelayed(
                        myEvent.getImageUrl(), myEvent.getAltText());
            }

        } else if (event instanceof WebViewSetFontStyleEvent) {
            WebViewSetFontStyleEvent myEvent = (WebViewSetFontStyleEvent) event;
            articleRenderer.setFontStyle(myEvent.getFontStyle());
        } else if (event instanceof WebViewSetRelatedEvent) {
            WebViewSetRelatedEvent myEvent = (WebViewSetRelatedEvent) event;
            articleRenderer.setRelatedNews(myEvent.getNews());
        } else if (event instanceof DisplayNewsEvent) {
            // Re-enters onNewsRefreshed only while a pool is held.
            if (webViewPool != null) {
                DisplayNewsEvent myEvent = (DisplayNewsEvent) event;
                onNewsRefreshed(myEvent.getNews());
            }
        } else if (event instanceof DisplayAdEvent
                || event instanceof AdPoolReadyEventPrimary) {
            // An ad that is already visible is not loaded again; the load is posted so it runs
            // after this event returns, and only while an activity is attached.
            if (!isAdReady()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null)
                            loadAdIntoDetail(LayoutInflater.from(getActivity()));
                    }
                });
            }
        } else if (event instanceof AdPoolReadyEventSecondary) {
            // Rebuilds the related rows from relatedList; clearRelatedViews resets relatedShown so
            // showRelatedNews accepts the same list again.
            if (getActivity() != null && !isUiBlocked()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (relatedList != null) {
                            clearRelatedViews();
                            showRelatedNews(relatedList);
                            relatedLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else if (event instanceof SetWebViewHeightEvent) {
            if (getWebView() != null) {
                // The reported height is scaled by screen density with one unit added: a height of
                // 1200 at density 3.0 gives (1200 + 1) * 3 = 3603 pixels, at full screen width.
                webViewHeight = ((SetWebViewHeightEvent) event).getHeight();
                getWebView().setLayoutParams(
                        new LinearLayout.LayoutParams(
                                getResources().getDisplayMetrics().widthPixels,
                                (int) ((webViewHeight + 1) * getResources()
                                        .getDisplayMetrics().density)));

            }
        } else if (event instanceof NightModeChangedEvent) {
            onHandleEvent_EventNightModeChanged((NightModeChangedEvent) event);
        }
    }


    /**
     * Both counters fall back to 0 when no host activity is attached.
     */
    public int getInfoCtime() {
        if (detailActivity != null)
            return detailActivity.infoctime();
        return 0;
    }

    public int getInfoCshare() {
        if (detailActivity != null)
            return detailActivity.infocshare();
        return 0;
    }

    //related news shown to the user
    private Map<String, ONews> shownRelatedNews = new HashMap<>();
    //related news clicked by the user
    private Map<String, ONews> clickedRelatedNews = new HashMap<>();
    //at most 3 related news for the current news
    private List<ONews> relatedNewsList = new ArrayList<>();

    /**
     * Upack and stime of the last related response, written from the background by
     * loadRelatedNews; the related click handlers and reportDetailExposure read the upack.
     */
    private String relatedUpackValue = "";
    private String relatedStime = "";

    /**
     * Keyed by content id. After takeNewsList nulls a value the key stays, so a story is recorded
     * at most once over the fragment's life.
     */
    private void recordRelatedClick(ONews news) {
        if (news != null && !clickedRelatedNews.containsKey(news.contentid())) {
            clickedRelatedNews.put(news.contentid(), news);
            if (Logger.DEBUG) {
                Logger.debug(String.format("关联点击新闻id  %s", news.contentid()));
            }

        }
    }

    /**
     * Same once-per-story rule as recordRelatedClick, fed by reportRelatedProgress as the reader
     * nears the end of the page.
     */
    private void recordRelatedShown(ONews news) {
        if (news != null && !shownRelatedNews.containsKey(news.contentid())) {
            shownRelatedNews.put(news.contentid(), news);
            if (Logger.DEBUG) {
                Logger.debug(String.format("关联展示新闻id  %s", news.contentid()));
            }
        }
    }

    /**
     * Sends the shown and clicked related stories with the related upack and this story's id;
     * takeNewsList empties the values of both maps as it goes.
     */
    public void reportDetailExposure() {

        NewsBatchReporter.reportNewsItemsBoth(mScenario, takeNewsList(shownRelatedNews), takeNewsList(clickedRelatedNews), relatedUpackValue, news.contentid());

    }

    /**
     * Collects the non-null values and nulls each in place; the instanceof test skips entries
     * already nulled. Example: after {a:A, b:B} is taken once, a second call returns an empty list
     * while keys a and b remain.
     */
    private List<ONews> takeNewsList(Map<String, ONews> map) {

        List<ONews> list = new ArrayList<>();

        //get ONews
        for (Map.Entry<String, ONews> entry : map.entrySet()) {
            if (entry.getValue() instanceof ONews) {
                list.add(entry.getValue());
                entry.setValue(null);
            }
        }
        return list;
    }

    /**
     * Acts only when savedState is set, which saveScrollState does on pause. A nonzero offset is
     * restored on the next frame; zero scrolls to the top after 600 ms.
     */
    public void restoreScrollPosition() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (savedState != null) {
                savedState = bundle.getBundle("saveState");
                scrollPosition = savedState.getInt("webViewScrollPosition", 0);
                if (scrollPosition != 0) {
                    scrollView.post(new Runnable() {

                        @Override
                        public void run() {
                            scrollView.scrollTo(0, scrollPosition);
                        }
                    });
                } else {
                    //back to top
                    scrollView.postDelayed(new Runnable() {
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    }, 600);
                }
            }
        }
    }

    /**
     * Stores the last offset from onScrollChanged inside the fragment's arguments under
     * "saveState", so it lasts as long as that arguments bundle.
     */
    private void saveScrollState() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (savedState == null) {
                savedState = new Bundle();
            }
            savedState.putInt("webViewScrollPosition", scrollPosition);
            bundle.putBundle("saveState", savedState);
        }
    }

    // loads the ad into the bottom of the detail page
    private void loadAdIntoDetail(LayoutInflater inflater) {
        // An ad is loaded only when images are on and the network is connected; night-mode colours
        // are applied in every case.
        boolean networkConnected = NetworkUtils
                .isNetworkConnected(getActivity());
        if (showImage && networkConnected) {
            Map<String, String> map = new HashMap<>();
            Logger.trace("cpid" + news.cpid());
            Logger.trace("newsid" + news.contentid());
            map.put("cpid", news.cpid());
            map.put("newsid", news.contentid());

            // Four conditions choose the inflated NR layout over a native ad: isAmberLite, NR
            // shown in detail, NR mode 1 for detail, and a given package not installed;
            // showAdContainer tests the same four.
            if (ConfigManager.getInstance(getActivity()).isAmberLite() && NewsSdk.INSTANCE.isNRShowInDetail()
                    && 1 == NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTANCE.getAppContext())
                    && !AppInstallChecker.isInstalled(getActivity(), "com.mobilesrepublic.appy")) {
                inflateNrLayout(inflater, adLayout);
            } else {
                nativeAd = NativeAdProvider.getInstance().appendAdView(adLayout, map);
            }

            // adVisible follows whether any view was actually added, so isAdReady lets a later
            // DisplayAdEvent retry only when this attempt produced nothing.
            if (adLayout.getChildCount() > 0) {
                setAdVisible(true);
                showAdContainer();

            } else {
                setAdVisible(false);
                showAdContainer();
            }
        }
        applyNightModeAd();
    }

    /**
     * Inflates the NR layout into the given container.
     *
     * @param inflater layout放大器
     * @param layout   父容器
     * @return 放大后的control
     */
    private View inflateNrLayout(LayoutInflater inflater,
                                 RelativeLayout layout) {
        // With attachToRoot true, inflate returns the container itself, so the lookup and the
        // click listener below act on layout, not only on the new child.
        View view = inflater.inflate(R.layout.onews_detail_nr_layout, layout,
                true);
        AsyncImageView nr = (AsyncImageView) view
                .findViewById(R.id.detail_nr_img);
        // The index is the low 32 bits of the clock modulo the list length, made non-negative, and
        // anything above 2 falls back to 0; a remainder of 4 loads entry 0, so no entry past index
        // 2 is picked.
        int random = Math.abs(((int) System.currentTimeMillis())
                % SdkConstants.NR_IMAGE_LIST.length);
        if (2 < random) {
            random = 0;
        }
        nr.loadImage(SdkConstants.NR_IMAGE_LIST[random]);
        view.setOnClickListener(nrClickListener);
        return view;
    }

    /**
     * Recolors the ad, the renderer's define mode, the background, the related rows and the action
     * bar; applyNightModeAd runs both first and last.
     */
    @Override
    protected void onHandleEvent_EventNightModeChanged(
            NightModeChangedEvent nightModeEvent) {
        super.onHandleEvent_EventNightModeChanged(nightModeEvent);

        applyNightModeAd();
        if (articleRenderer != null) {
            articleRenderer.setDefineMode(NewsUISdk.INSTANCE
                    .isEnableDefineMode());
        }

        applyNightModeBackground();

        applyNightModeRelated();

        updateActionBarColor();
        updateActionBarStyle();

        applyNightModeAd();
    }

    /**
     * 更新正文区域的背景
     */
    private void applyNightModeBackground() {
        if (rootContainer != null) {
            rootContainer
                    .setBackgroundColor(ActivityStyleHelper
                            .getColor(R.color.onews_sdk_background_normal_white));
        }
        ((TextView) rootContainer.findViewById(R.id.relate_title))
                .setTextColor(ActivityStyleHelper
                        .getColor(R.color.onews_sdk_font_normal_black));
    }

    /**
     * 更新相关新闻区域的背景
     */
    private void applyNightModeRelated() {
        // Only ONewsSdkRelatedView children are recolored; divider views keep their colours.
        if (relatedLayout != null) {
            int childCount = relatedLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = relatedLayout.getChildAt(i);
                if (child instanceof ONewsSdkRelatedView) {
                    ((ONewsSdkRelatedView) child).updateTextColors();
                }
            }
        }
    }

    /**
     * 更新广告区的背景
     */
    private void applyNightModeAd() {
        adLayout.setBackgroundColor(ActivityStyleHelper
                .getColor(R.color.onews_sdk_background_normal_white));
        adLayout.setBackgroundColor(ActivityStyleHelper
                .getColor(R.color.onews_sdk_background_normal_white));
        // Item views are recolored only when the ad layout's first child is a LinearLayout; any
        // other first child keeps its own colours.
        View adSubView = adLayout.getChildAt(0);
        if (adSubView instanceof LinearLayout) {
            adSubView.setBackgroundColor(ActivityStyleHelper
                    .getColor(R.color.onews_sdk_background_normal_white));
            adSubView.findViewById(R.id.item).setBackgroundColor(
                    ActivityStyleHelper
                            .getColor(R.color.onews_sdk_background_normal_white));
            ((TextView) adSubView.findViewById(R.id.item_title))
                    .setTextColor(ActivityStyleHelper
                            .getColor(R.color.onews_sdk_font_normal_black));
            ((TextView) adSubView.findViewById(R.id.item_body))
                    .setTextColor(ActivityStyleHelper
                            .getColor(R.color.onews_sdk_font_big_gray));
            ((TextView) adSubView.findViewById(R.id.item_type))
                    .setTextColor(ActivityStyleHelper
                            .getColor(R.color.onews_sdk_font_big_gray));
            ((TextView) adSubView.findViewById(R.id.item_type))
                    .setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(
                                    R.drawable.onews_item_big_ad_corner_bg));
        }
    }

    /**
     * Both branches set detailReady, which onResume needs before restoring the share and related
     * sections, and both leave the ad layout visible. An NR impression is reported only when the
     * ad is ready and the four NR conditions hold.
     */
    private void showAdContainer() {
        if (isAdReady()) {

            detailReady = true;
            if (ConfigManager.getInstance(getActivity()).isAmberLite() && NewsSdk.INSTANCE.isNRShowInDetail()
                    && 1 == NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTANCE.getAppContext())
                    && !AppInstallChecker.isInstalled(getActivity(), "com.mobilesrepublic.appy")) {
                ContentReporter.reportImpression(getActivity(), 4, news);
            }
        } else {
            // 预排布广告
            detailReady = true;
            adLayout.setVisibility(View.VISIBLE);

        }
        adLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Read percent is the screen's bottom edge as a share of the scaled content height. Example:
     * content 2000 at scale 1.5 gives 3000; scroll 900 plus screen 1200 gives 2100, so 70%. It
     * only grows and stops at 100.
     */
    private void updateReadProgress() {
        if (getWebView() == null || scrollView == null)
            return;
        int contentHeight = getWebView().getContentHeight();
        float webViewH = contentHeight * getWebView().getScale();
        int webViewScrollY = scrollView.getScrollY();
        int screenHeight = ScreenUtil.getScreenHeight();
        if (readPercent < 100) {
            if (webViewH != 0) {
                // get total group number
                if (progressStep <= 0) {
                    // Splits the raw content height into steps once: 2000 / 101 gives 19.
                    progressStep = contentHeight / 101;
                }
                float webViewScrollPos = webViewScrollY + screenHeight;
                int tmp = (int) (webViewScrollPos * 100 / webViewH);
                // Only a new maximum within 0 to 100 is stored and triggers the related exposure
                // check.
                if (readPercent < tmp && tmp <= 100) {
                    readPercent = tmp;
                    //do report
                    reportRelatedProgress();
                }
                // show ad
                if (50 <= webViewScrollPos * 100 / webViewH && !readReported) {
                    // Past half the page, if under 10% of the ad layout is on screen, one
                    // DisplayAdEvent is posted; readReported blocks any repeat.
                    if (!isViewVisible(adLayout)) {
                        if (!readReported) {
                            EventPoster.postDisplayAd();
                            this.readReported = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps read percent onto progressStep and treats the last relatedSize steps as the related
     * rows. With 19 steps and three stories the threshold is 16: at 70% mappingOrder is 13, none
     * count; at 90% it is 17, the first two count; at 100% all three do.
     */
    private void reportRelatedProgress() {
        int relatedSize = relatedNewsList.size();
        int mappingOrder = (int) (progressStep * readPercent * 1f / 100f);
        if (mappingOrder >= progressStep - relatedSize) {
            for (int i = 0; i < relatedSize; i++) {
                if (mappingOrder
                        >= progressStep - relatedSize + i) {
                    recordRelatedShown(relatedNewsList.get(i));
                }
            }
        }

    }

    /**
     * Last move and position, used to slide the action bar by the same distance the page scrolled.
     */
    int scrollDelta = 0;
    int lastScrollY = 0;

    /**
     * Every move stores the offset for saveScrollState and updates read progress; the action-bar
     * effects run only when a bar is set and NewsUISdk reports it hidden.
     */
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy,
                                boolean resize, boolean dragging, ScrollState scrollState) {
        scrollPosition = y;
        updateReadProgress();
        if (actionBarLayout != null
                && NewsUISdk.INSTANCE.isActionBarHidden()) {
            if (hasHeadImage()) {
                int baseColor = getActionBarColor();
                // Opacity reaches 1 once the head image has scrolled under the bar plus 8 dp.
                // Example: image 600, bar 150, 8 dp as 24 px gives 474; y 237 makes alpha 0.5 and
                // dark icons, while alpha at or below 0.1 keeps light icons.
                float alpha = Math.min(1,
                        y
                                / (float) (headImage.getHeight()
                                - actionBarLayout.getHeight() + ScreenUtil.dpToPx(8)));
                actionBarLayout.setBackgroundColor(ActionBarColorUtil
                        .getColorWithAlpha(alpha, baseColor));
                if (0.1 < alpha) {
                    setDarkActionBarIcons();
                } else {
                    setLightActionBarIcons();
                }
            }
            // The head image moves at half the scroll speed, with integer division: y 101 gives
            // 50.
            ViewHelper.setTranslationY(headImage, y / 2);


            scrollDelta = y - lastScrollY;
            // Scrolling down past the head image, or past the bar's height when there is none,
            // slides the bar up by the scroll delta, clamped to its own height: a 150 bar at -100
            // with delta 80 stops at -150.
            if (((y >= headImage.getHeight() - actionBarLayout.getHeight() + 10 && hasHeadImage()) || (y > actionBarLayout.getHeight() && !hasHeadImage()))
                    && ViewHelper.getTranslationY(actionBarLayout) >= -actionBarLayout.getHeight() && scrollDelta > 0) {
                if (-actionBarLayout.getHeight() <= ViewHelper.getTranslationY(actionBarLayout) - scrollDelta) {
                    if (hasHeadImage())
                        actionBarLayout.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                    ViewHelper.setTranslationY(actionBarLayout, ViewHelper.getTranslationY(actionBarLayout) - scrollDelta);

                } else {
                    ViewHelper.setTranslationY(actionBarLayout, -actionBarLayout.getHeight());
                }
            } else if ((ViewHelper.getTranslationY(actionBarLayout) <= 0 && scrollDelta < 0)) {
                // Scrolling up slides the bar back down, clamped at 0, where the shadow is hidden
                // again for stories with a head image; from -150 with delta -60 it moves to -90.
                if (0 >= ViewHelper.getTranslationY(actionBarLayout) - scrollDelta) {
                    if (hasHeadImage())
                        actionBarLayout.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                    ViewHelper.setTranslationY(actionBarLayout, ViewHelper.getTranslationY(actionBarLayout) - scrollDelta);
                } else {
                    ViewHelper.setTranslationY(actionBarLayout, 0);
                    if (hasHeadImage())
                        actionBarLayout.findViewById(R.id.shadow).setVisibility(View.GONE);
                }
            }


            // Updated only inside the action-bar branch, so scrollDelta is measured from the last
            // move that took this branch.
            lastScrollY = y;
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * Adds the first row and a divider after it, then reports one impression for this story. A
     * click records the related story before asking the host to open it with this story's id and
     * the related upack.
     */
    private void addFirstRelatedNews(List<ONews> relatedNewsList) {

        final ONews relatedNews = relatedNewsList.get(0);
        View view = new ONewsSdkRelatedView(NewsSdk.INSTANCE.getAppContext(), relatedNews, showImage, false);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recordRelatedClick(relatedNews);
                if (detailActivity != null) {
                    detailActivity.startRelatedNews(relatedNews, mScenario, news.contentid(), relatedUpackValue);
                }
            }
        });

        relatedLayout.addView(view);

        relatedLayout.addView(View.inflate(NewsSdk.INSTANCE.getAppContext(),
                R.layout.onews_fragment_related_news_list_divider, null));
        ContentReporter.reportImpression(getActivity(), 5, news);
    }

    /**
     * Builds rows once per fill: relatedShown blocks refills until clearRelatedViews resets it,
     * and an empty list or a full web view pool hides the section instead.
     */
    private synchronized void showRelatedNews(List<ONews> relatedNewsList) {
        if (relatedNewsList != null && relatedNewsList.size() > 0 && !relatedShown
                && !WebViewPoolManager.getInstance().isPoolFull()) {
            relatedShown = true;
            this.relatedList = relatedNewsList;
            relatedLayout.setOrientation(LinearLayout.VERTICAL);

            addFirstRelatedNews(relatedNewsList);

            for (int i = 1; i < relatedNewsList.size(); i++) {
                final ONews relatedNews = relatedNewsList.get(i);
                View view = new ONewsSdkRelatedView(NewsSdk.INSTANCE.getAppContext(), relatedNews, showImage, false);

                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        recordRelatedClick(relatedNews);
                        if (detailActivity != null) {
                            detailActivity.startRelatedNews(relatedNews, mScenario, news.contentid(), relatedUpackValue);
                        }
                    }
                });

                relatedLayout.addView(view);
                // Dividers go between rows and one more after the last: three stories lay out row,
                // divider, row, divider, row, divider, and one story gives row, divider.
                if (i != relatedNewsList.size() - 1) {
                    relatedLayout
                            .addView(View
                                    .inflate(
                                            NewsSdk.INSTANCE
                                                    .getAppContext(),
                                            R.layout.onews_fragment_related_news_list_divider,
                                            null));
                }
            }
            if (1 < relatedNewsList.size()) {
                relatedLayout
                        .addView(View
                                .inflate(
                                        NewsSdk.INSTANCE
                                                .getAppContext(),
                                        R.layout.onews_fragment_related_news_list_divider,
                                        null));
            }
            relateRootLayout.setVisibility(View.VISIBLE);
        } else {
            relateRootLayout.setVisibility(View.GONE);
            relatedShown = false;
        }
    }

    /**
     * Resetting relatedShown is what lets showRelatedNews build the rows again.
     */
    private synchronized void clearRelatedViews() {
        relatedLayout.removeAllViews();
        relatedShown = false;
    }

    /**
     * Built at most once per fragment; shareShown stops repeats and lets onResume show the row
     * again.
     */
    private synchronized void setupShareIcons() {
        boolean isDetailPageShowShareIcons = NewsUISdk.INSTANCE.isDetailPageShowShareIcons();
        if (isDetailPageShowShareIcons && !shareShown) {
            try {
                shareLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(news.originalurl())) {
                    // no original url: drop the margins
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(shareLayout.getLayoutParams());
                    layoutParams.setMargins(0, 0, 0, 0);
                    shareLayout.setLayoutParams(layoutParams);
                }
                shareShown = true;
                ShareIconHelper shareIconHelper = new ShareIconHelper();
                LinearLayout ll = (LinearLayout) View
                        .inflate(NewsSdk.INSTANCE.getAppContext(),
                                R.layout.onews__detail_share_icon,
                                null);
                shareIconHelper.setIconsVisibility(ll, 8);
                ImageView more = (ImageView) ll.findViewById(R.id.more_icon);


                // Each app icon is shown and wired only when its package is installed; the more
                // icon is always wired and passes "more" to shareTo.
                if (DeviceInfoUtils.isPackageInstalled(NewsSdk.INSTANCE
                        .getAppContext(), "com.facebook.katana")) {
                    ImageView facebook = (ImageView) ll
                            .findViewById(R.id.facebook_icon);
                    facebook.setVisibility(View.VISIBLE);
                    facebook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareTo("com.facebook.katana");
                        }
                    });
                }

                if (DeviceInfoUtils.isPackageInstalled(NewsSdk.INSTANCE
                        .getAppContext(), "com.twitter.android")) {
                    ImageView twitter = (ImageView) ll
                            .findViewById(R.id.twitter_icon);
                    twitter.setVisibility(View.VISIBLE);
                    twitter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareTo("com.twitter.android");
                        }
                    });
                }

                if (DeviceInfoUtils.isPackageInstalled(NewsSdk.INSTANCE
                        .getAppContext(), "com.whatsapp")) {
                    ImageView whatsapp = (ImageView) ll
                            .findViewById(R.id.whatsapp_icon);
                    whatsapp.setVisibility(View.VISIBLE);
                    whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareTo("com.whatsapp");
                        }
                    });
                }

                if (DeviceInfoUtils.isPackageInstalled(NewsSdk.INSTANCE
                        .getAppContext(), "com.bsb.hike")) {
                    ImageView hikemessenger = (ImageView) ll
                            .findViewById(R.id.hikemesseger_icon);
                    hikemessenger.setVisibility(View.VISIBLE);
                    hikemessenger.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareTo("com.bsb.hike");
                        }
                    });
                }

                if (DeviceInfoUtils.isPackageInstalled(NewsSdk.INSTANCE
                        .getAppContext(), "com.google.android.apps.plus")) {
                    ImageView google = (ImageView) ll
                            .findViewById(R.id.google_icon);
                    google.setVisibility(View.VISIBLE);
                    google.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareTo("com.google.android.apps.plus");
                        }
                    });
                }

                shareIconHelper.setIconsVisibility(ll, 0);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareTo("more");
                    }
                });
                shareLayout.addView(ll);
                shareLayout.setVisibility(View.VISIBLE);
            } catch (OutOfMemoryError e) {
            }
        }
    }

    /**
     * Sets the host activity's static shareInProgress flag, hands the title and the web view's
     * share URL to ShareHelper, then posts a share report event.
     */
    private void shareTo(String pkg) {
        WebViewPool.updateState(4, news.contentid());
        NewsOnePageDetailActivity.shareInProgress = true;
        ShareHelper.share(
                NewsSdk.INSTANCE.getAppContext(), pkg, news.title(),
                getWebView().getShareUrl(), "");

        EventPoster.postReportShare(2);

    }

    private void showAdLayout() {
        if (adLayout != null) {
            adLayout.setVisibility(View.VISIBLE);
        }
    }

    private NrClickListener nrClickListener = new NrClickListener();

    /**
     * Clicking the NR block hands off to AppInstallChecker and reports a click for this story.
     */
    private class NrClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AppInstallChecker
                    .handleNrClick(getActivity());
            ContentReporter.reportClick(getActivity(), 4, news);
        }
    }


    /**
     * Reads from news, so it depends on onCreate having restored the story from the arguments.
     */
    public boolean hasHeadImage() {
        return news.hasHeadImage();
    }

    public void setActionBarLayout(RelativeLayout relativeLayout) {
        this.actionBarLayout = relativeLayout;
    }

    /**
     * The starting colour depends on the head image; onScrollChanged later replaces it with an
     * alpha-blended version.
     */
    private void updateActionBarColor() {
        if (actionBarLayout != null) {
            if (hasHeadImage()) {
                actionBarLayout.setBackgroundColor(ActivityStyleHelper
                        .getColor(R.color.onews_sdk_action_bar_img_color));
            } else {
                actionBarLayout
                        .setBackgroundColor(ActivityStyleHelper
                                .getColor(R.color.onews_sdk_action_bar_no_img_color));
            }

            ((TextView) actionBarLayout.findViewById(R.id.action_title))
                    .setTextColor(ActivityStyleHelper
                            .getColor(R.color.onews_sdk_action_bar_title));

        }

    }

    protected void setLightActionBarIcons() {
        ((ImageView) actionBarLayout.findViewById(R.id.rl_back_img))
                .setImageResource(R.drawable.onews_sdk_title_back_white);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_share_img))
                .setImageResource(R.drawable.onews_sdk_icon_share_white);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_font_img))
                .setImageResource(R.drawable.onews_sdk_more_white);


    }

    private void setDarkActionBarIcons() {
        ((ImageView) actionBarLayout.findViewById(R.id.rl_back_img))
                .setImageResource(R.drawable.onews_sdk_title_back);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_share_img))
                .setImageResource(R.drawable.onews_sdk_icon_share);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_font_img))
                .setImageResource(R.drawable.onews_sdk_more);


    }

    /**
     * With a head image the bar starts with light icons and no shadow. Without one, define mode
     * gets light icons and otherwise dark ones, both with the shadow shown.
     */
    protected void updateActionBarStyle() {
        if (actionBarLayout != null) {
            if (hasHeadImage()) {
                setLightActionBarIcons();
                actionBarLayout.findViewById(R.id.shadow).setVisibility(View.GONE);

            } else {
                if (NewsUISdk.INSTANCE.isEnableDefineMode()) {
                    setLightActionBarIcons();
                    actionBarLayout.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                } else {
                    setDarkActionBarIcons();

                    actionBarLayout.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The cast relies on the background being a ColorDrawable, which View.setBackgroundColor
     * installs; updateActionBarColor calls it from onCreateView.
     */
    protected int getActionBarColor() {
        if (actionBarLayout != null) {
            return ((ColorDrawable) actionBarLayout.getBackground()).getColor();
        } else {
            return ActivityStyleHelper.getColor(R.color.onews_sdk_action_bar_no_img_color);
        }
    }

    /**
     * fragment onAttach
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log(getClass().getSimpleName(), " onAttach =======================");
        if (activity instanceof NewsOnePageDetailActivity)
            detailActivity = (NewsOnePageDetailActivity) activity;
    }

    /**
     * fragment onDetach
     */
    @Override
    public void onDetach() {
        // Fragment order runs onDestroyView before onDetach, so the pool has already been recycled
        // when the web view is detached and destroyed here.
        super.onDetach();
        detachWebView();
        detailActivity = null;

    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; messages that arrive
     * after it is collected are ignored.
     */
    public class FragmentHandler extends Handler {

        private final WeakReference<NewsOnePageDetailFragment> fragmentRef;

        public FragmentHandler(NewsOnePageDetailFragment fragment) {
            this.fragmentRef = new WeakReference<NewsOnePageDetailFragment>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            NewsOnePageDetailFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1002:
                        if (msg.obj != null) {
                            fragment.showRelatedNews((List<ONews>) msg.obj);
                        }
                        break;
                    // Refreshes the read source only for stories with an original url, then starts
                    // share, related and ad loading.
                    case 1003:
                        if (!TextUtils.isEmpty(news
                                .originalurl())) {
                            articleRenderer.updateReadSource();
                        }
                        startLoading();

                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * -1 until updateReadProgress first divides the content height into steps.
     */
    private int progressStep = -1;
    /**
     * -1 means nothing has been measured yet; onPause measures once in that case.
     */
    private int readPercent = -1;
    /**
     * Upack sent with the detail report; set only for push opens and cleared after each pause.
     */
    private String reportUpack = "";
    /**
     * Read from the arguments and passed unchanged to the detail report.
     */
    private String relatedUpack;
    /**
     * Keeps the half-page DisplayAdEvent to one post per fragment.
     */
    private boolean readReported = false;

    /**
     * isViewVisible needs this share of a view's area on screen: a 1080 x 300 view needs at least
     * 32400 visible pixels.
     */
    private float visibleRatio = 0.1f;

    /**
     * Set by loadAdIntoDetail from whether the ad layout gained children; isAdReady reads it.
     */
    private boolean adVisible = false;
    private boolean uiBlocked = false;

    /**
     * Before API 11 views have no alpha, so they count as opaque; from API 11 on, alpha must
     * exceed 0.9.
     */
    @SuppressLint("NewApi")
    private boolean isViewOpaque(View view) {
        return Build.VERSION.SDK_INT < 11 || view.getAlpha() > 0.9F;
    }

    /**
     * A view counts as visible only when it is VISIBLE, attached, nearly opaque, and at least
     * visibleRatio of its area lies inside its global visible rect.
     */
    private boolean isViewVisible(View child) {

        if (child == null) return false;

        if (child.getVisibility() != View.VISIBLE
                || child.getParent() == null) {
            return false;
        }

        //透明的view检测没有必要
        if (!isViewOpaque(child)) {
            return false;
        }
        Rect localRect = new Rect();
        if (!child.getGlobalVisibleRect(localRect)) return false;
        return localRect.width() * localRect.height() >= (double) (child.getWidth() * child.getHeight()) * visibleRatio;
    }

    private boolean isAdReady() {
        return adVisible;
    }

    private void setAdVisible(boolean adVisible) {
        this.adVisible = adVisible;
    }

    private boolean isUiBlocked() {
        return uiBlocked;
    }
}
