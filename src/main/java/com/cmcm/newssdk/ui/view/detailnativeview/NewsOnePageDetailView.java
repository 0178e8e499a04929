/*
 * Builds a scrolling native news detail page: a WebView taken from a pool renders the article
 * body, with an optional head image above it, an ad area, and up to three related-news rows below.
 * Construction binds the given news to the WebView and then either shows it at once or posts a
 * display event. That event comes back through onEventInUiThread into refreshNews until the page
 * is ready. Showing the article starts a background detail load; its result is copied into the
 * current news and rendered, a related-news request follows one second later, and its rows appear
 * one second after that. Scrolling updates a read percentage, which drives a one-time ad display
 * event and decides which related items count as shown. Pausing reports read progress, related
 * impressions and clicks, and page stats; destroying recycles the pool and detaches the WebView,
 * and display events are ignored after that.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.NativeAdProvider;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.constants.SdkConstants;
import com.cmcm.newssdk.event.AdPoolReadyEventPrimary;
import com.cmcm.newssdk.event.AdPoolReadyEventSecondary;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.fragment.WebviewHelper;
import com.cmcm.newssdk.interfaces.NewsNativeViewListener;
import com.cmcm.newssdk.manager.ConfigManager;
import com.cmcm.newssdk.onews.ad.NewsBatchReporter;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.event.BaseEvent;
import com.cmcm.newssdk.onews.event.DisplayAdEvent;
import com.cmcm.newssdk.onews.event.DisplayNewsEvent;
import com.cmcm.newssdk.onews.event.EventPoster;
import com.cmcm.newssdk.onews.event.OpenBrowserEvent;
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
import com.cmcm.newssdk.onews.storage.ONewsProviderManager;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.sdk.ONewsDetailsPageStyle;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.ObservableScrollView;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.ui.widget.ONewsSdkRelatedView;
import com.cmcm.newssdk.ui.widget.observable.OnScrollCallbacks;
import com.cmcm.newssdk.ui.widget.observable.ScrollState;
import com.cmcm.newssdk.util.AppInstallChecker;
import com.cmcm.newssdk.util.ScreenUtil;
import com.cmcm.newssdk.util.SDKConfigManager;
import com.cmcm.newssdk.util.template.WebViewPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页视图
 */
public class NewsOnePageDetailView extends NewsDetailNativeBaseView implements OnScrollCallbacks {

    /**
     * Taken from webViewPool in acquireWebView, added to webViewLayout by attachWebView and
     * removed by detachWebView in onDestroy; the rest of the class reads it mostly through
     * getWebView.
     */
    protected DetailWebview webView;


    private ObservableScrollView rootScrollView;
    private WebviewHelper articleRenderer;
    private LinearLayout webViewLayout;
    private AsyncImageView headImage;

    /**
     * Supplies the WebView. onDestroy recycles it and sets it to null, and onEventInUiThread uses
     * that null to drop DisplayNewsEvent deliveries that arrive later.
     */
    private WebViewPool webViewPool;
    private boolean pendingFlag = false;
    /**
     * Set once showRelatedList has built the related rows, so they are not built twice;
     * clearRelatedList resets it before a rebuild.
     */
    private boolean relatedShown = false;       //显示相关新闻
    /**
     * Set by showNrAd once the ad area has content; onResume and onWindowVisibilityChanged restore
     * layout visibility only after that.
     */
    private boolean detailShown = false;
    /**
     * When false, onPause returns right after hiding the share bar and sends no read-progress or
     * statistics reports.
     */
    protected boolean reportEnabled = true;     //上报开关

    // 详情页数据model
    protected ONews currentNews;                //当前新闻
    /**
     * Source type 4 turns on image mode whatever the config says, makes detail requests high
     * priority, keeps the response upack and has its own report path; 56 selects another report
     * path in reportPageStats.
     */
    protected int sourceType;                   //源类型
    protected String sourceTag;
    /**
     * Filled from the detail response header only for source type 4, otherwise empty. onPause
     * clears it after passing it to the detail report, so the same upack is not sent twice.
     */
    private String upack = "";
    /**
     * Content id captured in bindWebViewNews. It is used for the detail request, for the template
     * article and for the ad unregister check in onDestroy.
     */
    private String contentId;
    protected int fontSize;
    protected RelativeLayout adLayout;
    protected LinearLayout sharedLayout;
    protected LinearLayout relatedNewsLayout;
    protected LinearLayout relateRootLayout;
    protected View spaceHolder;
    protected View rootContainer;


    /**
     * True for source type 4 or when the saved setting shows item images. It gates ad loading in
     * initAdView and is passed to the renderer and to every related row.
     */
    private boolean showImage;
    /**
     * The last list that showRelatedList built rows from. It is kept so that a secondary ad-pool
     * event can rebuild the rows with a small ad.
     */
    private List<ONews> relatedList;

    //相关新闻数据model
    private Map<String, ONews> shownNews = new HashMap<>();
    /**
     * Maps content id to a related item that was clicked, as shownNews does for items seen, so
     * repeats are ignored. collectNews sets the values to null after reporting but keeps the keys,
     * so an id already reported is never recorded again.
     */
    private Map<String, ONews> clickedNews = new HashMap<>();
    /**
     * Holds at most three related items from the latest response; their order decides which rows
     * reportRelatedShown counts as seen.
     */
    private List<ONews> relatedItems = new ArrayList<>();
    private String extraInfo;
    /**
     * Taken from the related response header for source type 4, or else from the stored header of
     * the related scenario's category. relatedUpack goes into click callbacks and the related
     * report.
     */
    private String relatedUpack = "";
    private String relatedStime = "";
    private int scrollY;
    private int pageIndex = 0;
    private int pageCount = 0;

    private NewsNativeViewListener nativeViewListener;

    /**
     * Opens the gallery for the news bound to the WebView, starting at image index 0.
     */
    private View.OnClickListener headImageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.head_img == v.getId()) {
                NewsOnePageDetailActivity.startGalleryActivity(NewsSdk.INSTANCE.getAppContext(), webView.getONews(), 0, true);
            }
        }
    };

    public ObservableScrollView getRootLayout() {
        return rootScrollView;
    }

    /**
     * initData must run before initView, because initView reads sourceType and currentNews to
     * choose image mode, head image visibility and the WebView binding.
     */
    public NewsOnePageDetailView(Context context, ONews news, ONewsScenario scenario, int sourceType, String sourceTag, String extraInfo) {
        super(context, scenario);
        initData(news, scenario, sourceType, sourceTag, extraInfo);
        initView(context);
    }

    private void initData(ONews news, ONewsScenario scenario, int sourceType, String sourceTag, String extraInfo) {
        // The scenario is stored both through the base setter and in the scenario field; no views
        // exist yet at this point.
        super.setScenario(
                scenario
        );
        this.sourceType = sourceType;
        this.currentNews = news;
        this.scenario = scenario;
        this.sourceTag = sourceTag;
        this.extraInfo = extraInfo;

        Logger.d("DetailView mONews=" + currentNews);
    }

    @Override
    protected void initView(Context context) {
        // Inflates into this view itself, so the layout's children become this view's own content
        // and the lookups below search them.
        View layout = View.inflate(context, R.layout.onews__fragment_news_detail, this);
        this.rootScrollView = (ObservableScrollView) layout.findViewById(R.id.root_layout);
        rootScrollView.setScrollViewCallbacks(this);
        rootContainer = layout.findViewById(R.id.root_container);
        this.headImage = (AsyncImageView) layout.findViewById(R.id.head_img);
        headImage.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        this.webViewLayout = (LinearLayout) layout.findViewById(R.id.webviewLayout);
        this.adLayout = (RelativeLayout) layout.findViewById(R.id.ad_layout);
        this.sharedLayout = (LinearLayout) layout.findViewById(R.id.shared_layout);
        this.relateRootLayout = (LinearLayout) layout.findViewById(R.id.relate_root_layout);
        this.relatedNewsLayout = (LinearLayout) layout.findViewById(R.id.relatednews_layout);
        this.spaceHolder = layout.findViewById(R.id.spaceholder);

        // Source type 4 always shows images; every other source follows the saved list setting.
        showImage = 4 == sourceType ||
                SDKConfigManager.getInstance(context).getNewsItemShowImg();

        // Related, share and placeholder areas start hidden; later loads and events reveal them.
        relateRootLayout.setVisibility(View.GONE);
        sharedLayout.setVisibility(View.GONE);
        spaceHolder.setVisibility(View.GONE);
        applyActionBarColor();
        updateActionBar();

        if (hasHeadImage()) {
            headImage.setVisibility(VISIBLE);
        } else {
            headImage.setVisibility(GONE);
        }
        // Order matters: the pool must exist before initWebView takes a WebView from it. The
        // WebView must carry the news before refreshNews checks whether its page is ready.
        webViewPool = new WebViewPool();
        initWebView(context);
        bindWebViewNews();
        refreshNews(currentNews);
        adLayout.setVisibility(VISIBLE);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("NewsOnePageDetailView", " onCreate view ================");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i("NewsOnePageDetailView", " onDestroy view ================");
        // Any exception in this block is only printed, so detachWebView and the pool reset below
        // still run.
        try {
            articleRenderer.cancelImageRequests();
            webViewPool.recycle();
            articleRenderer.clearContentIfMatch(currentNews.contentid());
            // The shared ad view is unregistered only when the WebView still shows this page's
            // content id.
            if (getWebView() != null && contentId.equals(getWebView().getONews().contentid())) {
                NativeAdProvider.getInstance().unregisterView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        detachWebView();
        webViewPool = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("NewsOnePageDetailView", " onResume view ================");

        //如果详情内容已显示，则进行隐藏分享条
        if (detailShown) {
            // Once the detail is shown, the share bar is hidden; related rows reappear only if
            // they were built and hold at least one item.
            sharedLayout.setVisibility(View.GONE);
            if (relatedShown) {
                if (relatedItems.size() > 0) {
                    relateRootLayout.setVisibility(View.VISIBLE);
                } else {
                    relateRootLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("NewsOnePageDetailView", " onPause view ================");
        //隐藏分享
        if (!NewsOnePageDetailActivity.shareInProgress) {
            sharedLayout.setVisibility(View.GONE);
        }
        // Share-bar hiding above runs even when reporting is off; everything below is reporting.
        if (!reportEnabled) {
            return;
        }
        //计算当前详情页所阅读的百分比
        if (readPercent < 0) {
            // A negative value means no measurement has happened yet, so one is taken now. It
            // stays -1 if the WebView content height is still zero.
            updateReadPercent();
        }
        //上传已显示和已点击的关联新闻列表
        reportRelatedStats();
        //上报详情页统计
        reportPageStats();
        Logger.i("NewsOnePageDetailView", " VIEW , mWebView = " + webView);
        // The final detail report is sent only while a WebView exists. upack is cleared
        // afterwards, so a later pause does not send the push upack again.
        if (getWebView() != null) {
            LocalServiceSdk.startReportDetail(NewsSdk.INSTANCE.getAppContext(), currentNews,
                    scenario, sourceType, readPercent, upack,
                    0,
                    NewsDetailNativeContainerView.getTotalDuration(), sourceTag, extraInfo);
            upack = "";
        }
    }

    protected DetailWebview getWebView() {
        return webView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 监控窗口可见状态来控制广告和分享隐藏显示
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.i("NewsOnePageDetailView", "NewsOnePageDetailView, onWindowVisibilityChanged enter");
        // When the window becomes visible, the ad, related section and hidden share bar come back
        // only after the detail was shown. When it is hidden, they are hidden too unless a share
        // is in progress, in which case they keep their state.
        if (visibility == View.VISIBLE) {
            Logger.i("NewsOnePageDetailView", "NewsOnePageDetailView, onWindowVisibilityChanged enter, View.VISIBLE == visibility");
            if (detailShown) {
                adLayout.setVisibility(View.VISIBLE);
                sharedLayout.setVisibility(View.GONE);
                relateRootLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (View.INVISIBLE == visibility || View.GONE == visibility) {
                Logger.i("NewsOnePageDetailView", "NewsOnePageDetailView, onWindowVisibilityChanged enter, View.INVISIBLE == visibility || View.GONE == visibility");
                if (!NewsOnePageDetailActivity.shareInProgress) {
                    adLayout.setVisibility(View.INVISIBLE);
                    sharedLayout.setVisibility(View.GONE);
                    relateRootLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 夜间模式切换
     */
    @Override
    protected void onConfigChanged(NightModeChangedEvent event) {
        super.onConfigChanged(event);
        // Re-applies every color that depends on the theme: ad and page backgrounds, the related
        // title and rows, and the action bar icons and color.
        applyAdBackground();

        //同步是否是自定义模式
        if (articleRenderer != null) {
            articleRenderer.setDefineMode(NewsUISdk.INSTANCE.isEnableDefineMode());
        }
        applyRelatedTheme();
        refreshRelatedViews();
        updateActionBar();
        applyActionBarColor();

    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldl, int oldt, boolean firstScroll, boolean dragging, ScrollState scrollState) {
        this.scrollY = scrollY;
        // Every scroll event recomputes the read percentage, which can also post the one-time ad
        // display event and record related rows as shown.
        updateReadPercent();
        if (actionBar == null) {
            return;
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    // 显示广告区域，NR广告时上报展示
    private void showNrAd() {
        // Always reveals the ad area and marks the detail as shown. An NR impression is recorded
        // only when the same four conditions that made initAdView inflate the NR layout all hold,
        // including that one specific app package is not installed.
        adLayout.setVisibility(View.VISIBLE);
        detailShown = true;
        if (ConfigManager.getInstance(context).isAmberLite() && NewsSdk.INSTANCE.isNRShowInDetail()
                && 1 == NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTANCE.getAppContext())
                && !AppInstallChecker.isInstalled(context, "com.mobilesrepublic.appy")) {
            ContentReporter.reportImpression(context, 4, currentNews);
        }
    }

    private void applyAdBackground() {
        adLayout.setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_white));
    }

    private void applyRelatedTheme() {
        // The page container and the related title are recolored from the current style, so a
        // night-mode change reaches them.
        if (rootContainer != null) {
            rootContainer.setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_white));
        }
        ((TextView) rootContainer.findViewById(R.id.relate_title)).setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_font_normal_black));
    }

    private void refreshRelatedViews() {
        // Only ONewsSdkRelatedView children are recolored; dividers and any ad view in the list
        // are skipped.
        if (relatedNewsLayout != null) {
            int relatedCount = relatedNewsLayout.getChildCount();
            for (int i = 0; i < relatedCount; i++) {
                View child = relatedNewsLayout.getChildAt(i);
                if (child instanceof ONewsSdkRelatedView) {
                    ((ONewsSdkRelatedView) child).updateTextColors();
                }
            }
        }
    }

    public boolean hasHeadImage() {
        // False when no news is bound. This result drives head image visibility, action bar color
        // and the choice of icons.
        return currentNews == null ? false : currentNews.hasHeadImage();
    }

    private void applyActionBarColor() {
        // Skipped when the configured page style supplies its own title background; otherwise the
        // color depends on whether there is a head image.
        if (actionBar != null && !ONewsDetailsPageStyle.hasTitleBackground(NewsUISdk.INSTANCE.getONewsDetailsPageStyle())) {
            if (hasHeadImage()) {
                actionBar.setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_action_bar_img_color));
            } else {
                actionBar.setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_action_bar_no_img_color));
            }
        }
    }

    protected void setWhiteActionIcons() {
        ((ImageView) actionBar.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back_white);
        ((ImageView) actionBar.findViewById(R.id.rl_share_img)).setImageResource(R.drawable.onews_sdk_icon_share_white);
        ((ImageView) actionBar.findViewById(R.id.rl_font_img)).setImageResource(R.drawable.onews_sdk_more_white);
    }

    private void setDefaultActionIcons() {
        ((ImageView) actionBar.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back);
        ((ImageView) actionBar.findViewById(R.id.rl_share_img)).setImageResource(R.drawable.onews_sdk_icon_share);
        ((ImageView) actionBar.findViewById(R.id.rl_font_img)).setImageResource(R.drawable.onews_sdk_more);
    }

    /**
     * 根据是否有头图及是否自定义模式更新actionbar图标和阴影
     */
    protected void updateActionBar() {
        // With a head image: white icons and no shadow. Without one in define mode: white icons,
        // shadow left as it was. Otherwise: default icons with a visible shadow.
        if (actionBar != null) {
            if (hasHeadImage()) {
                setWhiteActionIcons();
                actionBar.findViewById(R.id.shadow).setVisibility(GONE);
            } else {
                if (NewsUISdk.INSTANCE.isEnableDefineMode()) {
                    setWhiteActionIcons();
                } else {
                    setDefaultActionIcons();
                    actionBar.findViewById(R.id.shadow).setVisibility(VISIBLE);
                }
            }
        }
    }

    protected int getActionBarBackgroundColor() {
        // Reads the color back from the action bar background as a ColorDrawable, as
        // setBackgroundColor leaves it. Without an action bar it returns the no-image color.
        return actionBar != null ? ((ColorDrawable) actionBar.getBackground()).getColor() : ActivityStyleHelper.getColor(R.color.onews_sdk_action_bar_no_img_color);
    }

    /**
     * Takes a WebView from the pool and adds it to the layout, then builds the renderer around
     * that WebView; the head image click is wired here too.
     */
    private void initWebView(Context context) {
        acquireWebView();
        attachWebView();
        articleRenderer = new WebviewHelper(context, getWebView(), null);
        headImage.setOnClickListener(headImageClick);
    }

    private void bindWebViewNews() {
        // Takes another WebView from the pool if none is held. It also resets upack and reads the
        // saved font size, which refreshNews or showArticle apply later.
        contentId = currentNews.contentid();
        if (getWebView() == null) {
            acquireWebView();
        }
        getWebView().setONews(currentNews);
        upack = "";
        fontSize = SDKConfigManager.getInstance(NewsSdk.INSTANCE.getAppContext()).getNewsSelectFont();

    }

    protected void refreshNews(ONews news) {
        // Acts only when the given news has the current content id. If the page is not ready, it
        // hides the article div and posts a DisplayNewsEvent. Delivery of that event calls this
        // method again, so the check repeats until the page is ready or the pool is gone.
        if (currentNews.contentid().equals(news.contentid())) {
            // webview页面已加载完成则直接显示正文，否则隐藏正文并重新发送显示事件
            if (getWebView() != null && getWebView().isPageReady()) {
                articleRenderer.setDefineMode(NewsUISdk.INSTANCE.isEnableDefineMode());

                // Above API 18 the title and font are set here, before showArticle; on older
                // levels showArticle sets them itself.
                if (Build.VERSION.SDK_INT > 18) {
                    articleRenderer.setTemplateTitle();
                    articleRenderer.setFontStyle(fontSize);
                }
                showArticle();
            } else {
                articleRenderer.setOnewDivVisible(false);
                EventPoster.postDisplayNews(news);
            }
        }
    }

    private void initAdView(LayoutInflater inflater) {
        // Unless image mode is on and a network is connected, only the background is applied.
        boolean hasNetwork = NetworkUtils.isNetworkConnected(context);
        if (showImage && hasNetwork) {
            Map<String, String> adExtraMaps = new HashMap<>();
            Logger.w("cpid" + currentNews.cpid());
            Logger.w("newsid" + currentNews.contentid());
            adExtraMaps.put("cpid", currentNews.cpid());
            adExtraMaps.put("newsid", currentNews.contentid());

            // The general ad path runs when any one of the four NR conditions fails; the NR layout
            // is inflated only when all of them hold.
            if (!ConfigManager.getInstance(context).isAmberLite()
                    || !NewsSdk.INSTANCE.isNRShowInDetail()
                    || 1 != NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTANCE.getAppContext())
                    || AppInstallChecker.isInstalled(context, "com.mobilesrepublic.appy")) {
                //一般情况下，拉添加广告View
                NativeAdProvider.getInstance().appendAdView(adLayout, adExtraMaps);
            } else {
                //Nr广告更换
                inflateNrAd(inflater, adLayout);
            }

            // Filled state is judged by whether the ad area gained children. Once filled, later
            // DisplayAdEvent and primary pool events skip initAdView. The second report argument
            // is "1" when filled and "0" otherwise.
            if (adLayout.getChildCount() > 0) {
                setAdFilled(true);
                showNrAd();
                NewsBatchReporter.reportScenarioNews(scenario,"1","1","1");
            } else {
                setAdFilled(false);
                NewsBatchReporter.reportScenarioNews(scenario,"1","0","1");
            }
        }
        applyAdBackground();
    }

    private View inflateNrAd(LayoutInflater inflater, RelativeLayout nrParent) {
        // Inflates with attachToRoot true, so the returned view is the parent nrParent; the click
        // listener therefore covers the whole ad area.
        View view = inflater.inflate(R.layout.onews_detail_nr_layout, nrParent, true);
        AsyncImageView nrImgView = (AsyncImageView) view.findViewById(R.id.detail_nr_img);
        // The millisecond clock is cast to int before the modulo, so the remainder can be negative
        // and abs makes it non-negative. With a list of 5 and an int value of -7, -7 % 5 = -2 and
        // abs gives 2. Any index above 2 falls back to 0, so only the first three URLs are ever
        // used.
        int imageIndex = Math.abs((int)System.currentTimeMillis() % SdkConstants.NR_IMAGE_LIST.length);
        if(2 < imageIndex)
            imageIndex = 0;

        nrImgView.setImageUrl(SdkConstants.NR_IMAGE_LIST[imageIndex]);
        view.setOnClickListener(adClick);
        return view;
    }

    /**
     * 广告点击事件
     */
    private View.OnClickListener adClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An NR click is handled by AppInstallChecker and reported as a click with the same
            // content type 4 used for the impression.
            AppInstallChecker.handleNrClick(context);
            ContentReporter.reportClick(context, 4, currentNews);
        }
    };

    protected void acquireWebView() {
        // Replaces the held reference with a WebView from the pool; it does not attach it to the
        // layout.
        webView = webViewPool.obtainWebView();
    }

    public void attachWebView() {
        // The WebView is added only when it has no parent, so repeated calls do not add it twice.
        // The width fills the layout and the height wraps content until a SetWebViewHeightEvent
        // sets an exact size.
        if (getWebView() != null) {
            if (getWebView().getParent() == null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                webViewLayout.addView(getWebView(), params);
                Logger.d("[Detail]attach WebView");
            }
        }
    }

    public void detachWebView() {
        // Removes the WebView from whatever parent holds it; errors from removal are printed and
        // ignored.
        if (getWebView() != null) {
            try {
                ViewGroup vg = (ViewGroup) getWebView().getParent();
                if (vg != null) {
                    vg.removeView(getWebView());
                    Logger.d("[OnPause]detachWebView");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showArticle() {
        // Hides the placeholder and posts a read-state event of false before the article is shown.
        spaceHolder.setVisibility(View.GONE);
        EventPoster.postNewsReadState(false);

        Logger.i(getClass().getSimpleName(), "setHtml ==============");

        applyActionBarColor();
        updateActionBar();

        articleRenderer.setLanguage();

        // Above API 18 the article div appears 500 ms later, posted on this view. Older levels set
        // font and title and show it at once.
        if (Build.VERSION.SDK_INT > 18) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    articleRenderer.setOnewDivVisible(true);
                }
            }, 500);
        } else {
            articleRenderer.setFontStyle(fontSize);
            articleRenderer.setTemplateTitle();
            articleRenderer.setOnewDivVisible(true);
        }
        articleRenderer.setImageMode(showImage);
        Logger.d("setHtml isArticleReady=" + getWebView().hasTextOnly());

        // A detail request is made unless the WebView already holds text-only content.
        if (getWebView() == null || !getWebView().hasTextOnly()) {
            loadDetail(contentId, scenario);
        }
    }

    /**
     * Requests a single content id, with high priority for source type 4, and records the start
     * time on the WebView. The loader's background callback posts a clear-offline event when the
     * request fails or throws.
     */
    private void loadDetail(String contentId, final ONewsScenario scenario) {
        DetailRequest request = new DetailRequest(scenario);
        request.getContentIds().add(contentId);
        if (sourceType == 4) {
            request.setHighPriority();
        }

        //记录下载请求发起的时间
        if (getWebView() != null) {
            getWebView().loadStartTime = System.currentTimeMillis();
        }

        new ONewsDetailLoader() {
            @Override
            protected void onLoadResultInBackground(DetailLoadResult result) {
                super.onLoadResultInBackground(result);
                try {
                    if (result.isFailed()) {
                        EventPoster.postClearOffline();
                    } else {
                        Logger.d("[loadDetail onLoadResultInBackground] : " + result.response.newsList().toString());

                        // Only the first news in the response is used.
                        final ONews loadedNews = result.response.newsList().get(0);
                        onDetailLoaded(loadedNews, result);
                    }
                } catch (Exception e) {
                    EventPoster.postClearOffline();
                    e.printStackTrace();
                }
            }
        }.execute(request);
    }

    /**
     * Drops stale responses: if the WebView now shows another content id, it posts clear-offline
     * instead. Otherwise the loaded fields are copied into the existing currentNews object instead
     * of replacing it, and the WebView is bound to that object again.
     */
    private void onDetailLoaded(ONews loadedNews, DetailLoadResult result) {
        String contentId = loadedNews.contentid();
        if (getWebView() != null && getWebView().getONews().contentid().equals(contentId)) {
            currentNews.body(loadedNews.body());
            currentNews.headimage(loadedNews.headimage());
            currentNews.bodyimages(loadedNews.bodyimages());
            currentNews.title(loadedNews.title());
            currentNews.images(loadedNews.images());
            currentNews.originalurl(loadedNews.originalurl());
            currentNews.url(loadedNews.url());
            currentNews.pubtime(loadedNews.pubtime());
            currentNews.source(loadedNews.source());
            currentNews.summary(loadedNews.summary());
            currentNews.author(loadedNews.author());
            currentNews.categories(loadedNews.categories());
            currentNews.comments(loadedNews.comments());
            currentNews.eroticscore(loadedNews.eroticscore());
            currentNews.newsyscore(loadedNews.newsyscore());
            currentNews.ctype(loadedNews.ctype());
            currentNews.cpid(loadedNews.cpid());

            // A cpack already present on the current news is kept; the loaded one fills it only
            // when empty.
            if (TextUtils.isEmpty(currentNews.cpack())) {
                currentNews.cpack(loadedNews.cpack());
            }

            getWebView().setONews(currentNews);

            // Only source type 4 keeps the response upack, reports it with the news, and later
            // sends it from onPause.
            if (sourceType == 4) {
                upack = result.response.header().upack();
                NewsBatchReporter.reportPushNews(upack, currentNews);
            } else {
                upack = "";
            }

            // This method is reached from the loader's onLoadResultInBackground callback, so all
            // view work is posted to this view's message queue.
            post(new Runnable() {
                @Override
                public void run() {
                    Logger.i(getClass().getSimpleName(), "setDetailPage ==============");
                    applyActionBarColor();
                    updateActionBar();
                    articleRenderer.setTemplateArticle(NewsOnePageDetailView.this.contentId);
                    articleRenderer.updateReadSource();

                    // Related news is requested one second after the article template is set.
                    scheduleRelatedLoad();
                    if (hasHeadImage()) {
                        headImage.setVisibility(VISIBLE);
                        headImage.setImageUrl(webView.getONews().headimage());
                    } else {
                        headImage.setVisibility(GONE);
                    }
                }
            });
        } else {
            EventPoster.postClearOffline();
            Logger.d("[loadDetail]this response is toooooooo slow .... contentId had changed!");
        }

    }

    /**
     * -1 until the first measurement. After that it only increases and never goes above 100.
     */
    private int readPercent = -1;
    /**
     * Content height divided by 101, computed once it is positive. reportRelatedShown uses it as a
     * scale for counting related rows.
     */
    private int percentStep = -1; //累进百分比的步进值
    /**
     * Ensures the display-ad event is posted at most once per page.
     */
    private boolean reportedBottom = false; //已上报过到达底部
    /**
     * Example: content height 2000 at scale 1.5 gives 3000 px; scroll 1000 plus screen height 1920
     * gives a bottom offset of 2920; the percent is 292000 / 3000 = 97, and 2920 - 3000 = -80 is
     * within the 150 px bottom margin.
     */
    private void updateReadPercent() {
        if (getWebView() == null || rootScrollView == null) {
            return;
        }
        int contentHeight = getWebView().getContentHeight();
        float realCHeight = getWebView().getScale() * contentHeight;
        int scrollY = rootScrollView.getScrollY();
        int screenHeight = ScreenUtil.getScreenHeight();
        if (readPercent < 100) {
            float offsetBottom = scrollY + screenHeight;
            if (realCHeight != 0) {
                // If the content height is under 101, the step stays 0 and is computed again on
                // the next call.
                if (percentStep <= 0) {		//进行一次计算就行了
                    percentStep = contentHeight / 101;
                }


                // Near the bottom, the ad event is posted only if the ad area is not at least
                // visibleRatio visible. If it is visible, the flag stays false and the check runs
                // again on later scrolls.
                if (offsetBottom - realCHeight >= -150 && !reportedBottom) {//距离底部不足150像素时
                    if ((!isViewMostlyVisible(adLayout)) && !reportedBottom) {
                        EventPoster.postDisplayAd();
                        reportedBottom = true;
                    }
                }

                //修正阅读百分比
                int percent = (int) ((offsetBottom * 100) / realCHeight);
                // Values above 100 are ignored and readPercent only moves up; each increase checks
                // the related rows again.
                if ((readPercent < percent) && (percent <= 100)) {
                    readPercent = percent;
                    reportRelatedShown();
                }
            }
        }
    }

    /**
     * A row i counts as shown once readPercent * percentStep / 100 reaches percentStep - count +
     * i. With step 19 and three items, 97% gives 18, so all three are recorded; 90% gives 17, so
     * only rows 0 and 1 are.
     */
    private void reportRelatedShown() {
        int relateNewsCount = relatedItems.size();
        int curNewsCount = (int) (readPercent * percentStep * 1.0f / 100.0f);
        if (curNewsCount >= (percentStep - relateNewsCount)) {
            for (int i = 0; i < relateNewsCount; i++) {
                if (curNewsCount >= (percentStep - relateNewsCount + i)) {
                    recordShownNews(relatedItems.get(i));
                }
            }
        }
    }

    @Override
    public void onEventInUiThread(BaseEvent event) {
        // Events are ignored while the base class blocks them or before the renderer exists.
        if (isEventBlocked() || articleRenderer == null) {
            return;
        }

        if (event instanceof WebViewSetImageEvent) {
            WebViewSetImageEvent webViewSetImageEvent = (WebViewSetImageEvent) event;

            // Lazy image events go through the renderer's cached-image call; all others load the
            // image at once.
            if (webViewSetImageEvent.isLazy()) {
                articleRenderer.loadCachedImageNow(webViewSetImageEvent.getImageUrl(), webViewSetImageEvent.getAltText());
            } else {
                articleRenderer.loadImageNow(webViewSetImageEvent.getImageUrl(), webViewSetImageEvent.getAltText());
            }
        } else if (event instanceof WebViewSetFontStyleEvent) {
            articleRenderer.setFontStyle(((WebViewSetFontStyleEvent) event).getFontStyle());
        } else if (event instanceof WebViewSetRelatedEvent) {
            articleRenderer.setRelatedNews(((WebViewSetRelatedEvent) event).getNews());
        } else if (event instanceof DisplayNewsEvent) {
            // webViewPool is null after onDestroy, so display requests for a destroyed view are
            // dropped.
            if (webViewPool != null) {
                refreshNews(((DisplayNewsEvent) event).getNews());
            }
        } else if (event instanceof DisplayAdEvent || event instanceof AdPoolReadyEventPrimary) {
            // Ad loading is posted to run after the current UI work and is skipped once the ad
            // area is filled.
            if (!isAdFilled()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i("NewsOnePageDetailView", "onEventInUiThread , initAdView ===================");
                        initAdView(LayoutInflater.from(context));
                    }
                });
            }
        } else if (event instanceof AdPoolReadyEventSecondary) {
            // When no small ad is in place yet and rows were built before, they are cleared and
            // rebuilt, which makes appendSmallAd try again.
            if (!isSmallAdFilled()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (relatedList != null) {
                            clearRelatedList();
                            showRelatedList(relatedList);
                            relatedNewsLayout.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        } else if (event instanceof SetWebViewHeightEvent) {
            if (getWebView() != null) {
                Logger.i("NewsOnePageDetailView", "onEventInUiThread , EventSetWebViewHeight ===================");
                // The event height is scaled by screen density. For example, 800 with density 2.0
                // gives (800 + 1) * 2 = 1602 px, and the width is set to the full screen width.
                int realHeight = ((SetWebViewHeightEvent) event).getHeight();
                getWebView().setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                        (int) ((realHeight + 1) * getResources().getDisplayMetrics().density)));
            }
        } else if (event instanceof NightModeChangedEvent) {
            // Night mode reaches this view as an event and takes the same recoloring path as
            // onConfigChanged.
            onConfigChanged((NightModeChangedEvent) event);
        } else if (event instanceof OpenBrowserEvent) {

        }
    }

    /**
     * 获取相关新闻
     */
    Runnable loadRelatedRunnable = new Runnable() {
        @Override
        public void run() {
            requestRelated();
        }
    };

    protected void scheduleRelatedLoad() {
        // Posted on this view, so requestRelated runs on the UI thread one second later.
        postDelayed(loadRelatedRunnable, 1000);
    }

    /**
     * 显示相关新闻
     */
    Runnable refreshRelatedRunnable = new Runnable() {
        @Override
        public void run() {
            showRelatedList(relatedItems);
        }
    };

    protected void scheduleRelatedRefresh() {
        // Shows relatedItems one second after a related response; showRelatedList does nothing new
        // if rows are already built.
        postDelayed(refreshRelatedRunnable, 1000);
    }

    private void requestRelated() {
        requestRelatedNews();
    }

    private void requestRelatedNews() {
        // The related scenario comes from the current category, and the request is built from the
        // current content id.
        RelatedLoadRequest request = new RelatedLoadRequest(ONewsScenario.getRelatedScenario(scenario.getCategory()));
        new NewsLoadTask() {
            @Override
            protected void onLoadResultInBackground(BaseLoadRequest request, LoadResult lr) {
                super.onLoadResultInBackground(request, lr);
                List<ONews> news = lr.getNewsList();
                // Keeps at most three items. Five loaded gives the first three as a sub-list; two
                // loaded gives the response list itself.
                int loadSize = news.size();
                int maxSize = 3;
                int realSize = (loadSize > maxSize) ? maxSize : loadSize;

                relatedItems.clear();
                if (news.size() > realSize) {
                    relatedItems = news.subList(0, realSize);
                } else {
                    relatedItems = news;
                }
                scheduleRelatedRefresh();

                // Header values are taken from the response for source type 4. Other sources read
                // the header stored for the request's scenario category.
                if (lr != null && lr.getHeader() != null) {
                    if (4 == sourceType) {
                        relatedStime = lr.getHeader().stime();
                        relatedUpack = lr.getHeader().upack();
                    } else {
                        ONewsResponseHeader r = ONewsProviderManager.getInstance().query_RESPONSE_HEADER(
                                ONewsScenario.getScenarioByCategory(request.getScenario().getCategory()));
                        relatedStime = r.stime();
                        relatedUpack = r.upack();
                    }
                }
            }
        }.execute(request.build(currentNews.contentid(), scenario.getCategory()));
    }

    /**
     * The first related item and its divider are already two children, so a count of three or more
     * means the ad call added at least one view.
     */
    private synchronized void appendSmallAd() {
        Map<String,String> adExtraMaps = new HashMap<>();
        Logger.w("cpid"+currentNews.cpid());
        Logger.w("newsid"+currentNews.contentid());
        adExtraMaps.put("cpid",currentNews.cpid());
        adExtraMaps.put("newsid",currentNews.contentid());
        NativeAdProvider.getInstance().appendSmallAdView(relatedNewsLayout,adExtraMaps);
        if(3 <= relatedNewsLayout.getChildCount()){
            setSmallAdFilled(true);
        } else {
            setSmallAdFilled(false);
        }
    }

    /**
     * 显示相关新闻
     */
    private void showRelatedList(final List<ONews> lr) {
        // Builds rows only for a non-empty list when none are built yet. The first item goes
        // first, then the small ad, then the remaining items.
        if (lr != null && lr.size() > 0 && !relatedShown) {
            relatedShown = true;
            relatedList = lr;
            relatedNewsLayout.setOrientation(LinearLayout.VERTICAL);
            addFirstRelatedItem(lr);

            appendSmallAd();

            // For three items the children end up as item 0, divider, any ad view, item 1,
            // divider, item 2, and then a trailing divider.
            for (int i = 1; i < lr.size(); i++) {
                final ONews item = lr.get(i);
                ONewsSdkRelatedView v = new ONewsSdkRelatedView(NewsSdk.INSTANCE.getAppContext(), item, showImage, false);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordClickedNews(item);
                        if (nativeViewListener != null) {
                            nativeViewListener.onStartReleatedNews(item, scenario, currentNews.contentid(), relatedUpack);
                        }
                    }
                });
                relatedNewsLayout.addView(v);
                if (i != lr.size() - 1) {
                    relatedNewsLayout.addView(View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null));
                }
            }
            // Lists with more than one item end with a divider after the last row.
            if (1 < lr.size()) {
                //分割线
                relatedNewsLayout.addView(View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null));
            }
            relateRootLayout.setVisibility(VISIBLE);
        } else {
            // When the list is empty or rows are already built, the section is hidden and the flag
            // reset, so a second call while rows are shown hides the section instead of building
            // it again.
            relateRootLayout.setVisibility(GONE);
            relatedShown = false;
        }
    }

    /**
     * The first row is built with the true flag variant of ONewsSdkRelatedView. An impression with
     * type 5 is recorded for the current news when this row is added.
     */
    private void addFirstRelatedItem(final List<ONews> lr) {
        final ONews item = lr.get(0);
        ONewsSdkRelatedView v = new ONewsSdkRelatedView(NewsSdk.INSTANCE.getAppContext(), item, showImage, true);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                recordClickedNews(item);
                if (nativeViewListener != null) {
                    nativeViewListener.onStartReleatedNews(item, scenario, currentNews.contentid(), relatedUpack);
                }
            }
        });
        relatedNewsLayout.addView(v);
        //分割线
        relatedNewsLayout.addView(View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null));

        // Recorded once per build of the related list, whatever the number of items.
        ContentReporter.reportImpression(context, 5, currentNews);
    }

    private synchronized void clearRelatedList() {
        // Resetting relatedShown lets the next showRelatedList call build the rows again.
        relatedNewsLayout.removeAllViews();
        relatedShown = false;
    }

    private void recordShownNews(ONews news) {
        // Duplicate ids and null news are ignored, so each related item is recorded as shown at
        // most once.
        if (news != null && !shownNews.containsKey(news.contentid())) {
            shownNews.put(news.contentid(), news);
            if (Logger.enabled)
                Logger.d(String.format("关联展示新闻id  %s", news.contentid()));
        }
    }

    private void recordClickedNews(ONews news) {
        if (news != null && !clickedNews.containsKey(news.contentid())) {
            clickedNews.put(news.contentid(), news);
            if (Logger.enabled)
                Logger.d(String.format("关联点击新闻id  %s", news.contentid()));
        }

    }

    /**
     * Sends the shown and clicked related items together with relatedUpack and the current content
     * id; both maps give up their values through collectNews.
     */
    public void reportRelatedStats() {
        //上报关联新闻的展示与点击
        NewsBatchReporter.reportNewsItemsBoth(scenario, collectNews(shownNews), collectNews(clickedNews),relatedUpack,currentNews.contentid());
    }

    private void reportPageStats() {
        // Branch order decides the report. Source type 4 always wins; a non-empty tag and extra
        // info come next. So type 56 with both strings set uses the types report, not the
        // push-upack one.
        if (sourceType == 4) {
            NewsBatchReporter.reportNewsDetailWithUpack(currentNews, NewsDetailNativeContainerView.getTotalDuration(), upack);
        } else if (!TextUtils.isEmpty(sourceTag) && !TextUtils.isEmpty(extraInfo)) {
            NewsBatchReporter.reportNewsDetailWithTypes(currentNews, scenario, NewsDetailNativeContainerView.getTotalDuration(), sourceTag, extraInfo);
        } else if(sourceType == 56){
            NewsBatchReporter.reportPushNewsUpack(currentNews, scenario, NewsDetailNativeContainerView.getTotalDuration(),sourceTag);
        } else {
            NewsBatchReporter.reportNewsDetail(currentNews, scenario, NewsDetailNativeContainerView.getTotalDuration());
        }
    }

    /**
     * Returns the values that are still set and nulls each one, so a second call returns only
     * items recorded since the first. The keys stay, which blocks the same ids from being recorded
     * again.
     */
    private List<ONews> collectNews(Map<String, ONews> shotMap) {
        List<ONews> shotArray = new ArrayList<>();
        for (Map.Entry<String, ONews> entry : shotMap.entrySet()) {
            if (entry.getValue() instanceof ONews) {
                shotArray.add(entry.getValue());
                entry.setValue(null);
            }
        }
        return shotArray;
    }

    public void setNativeViewListener(NewsNativeViewListener mNativeViewListener) {
        this.nativeViewListener = mNativeViewListener;
    }


    /**
     * Fraction of the view's area that must be on screen. For a 1000 x 200 view that is 200000 *
     * 0.1 = 20000 visible pixels.
     */
    private float visibleRatio = 0.1f;

    /**
     * False for a null view, one that is not VISIBLE, one without a parent, or one that is nearly
     * transparent; otherwise the on-screen rectangle is compared with visibleRatio of the full
     * size.
     */
    private boolean isViewMostlyVisible(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null) {
            return false;
        }
        if (!isViewOpaque(view)) {
            return false;
        }
        Rect rect = new Rect();
        if (view.getGlobalVisibleRect(rect)) {
            if ((rect.width() * rect.height()) >= (double) (view.getWidth() * view.getHeight()) * visibleRatio) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    private boolean isViewOpaque(View view) {
        // Below API 11 there is no alpha to read, so the view counts as opaque; otherwise alpha
        // must be above 0.9.
        return Build.VERSION.SDK_INT < 11 || view.getAlpha() > 0.9f;
    }

    /**
     * Set from initAdView's child count; while true, further ad events do not call initAdView.
     */
    private boolean adFilled = false;

    private boolean isAdFilled() {
        return adFilled;
    }

    private void setAdFilled(boolean isFilled) {
        adFilled = isFilled;
    }

    /**
     * Set by appendSmallAd; while false, a secondary ad-pool event rebuilds the related rows.
     */
    private boolean smallAdFilled = false;

    private boolean isSmallAdFilled() {
        return smallAdFilled;
    }

    private void setSmallAdFilled(boolean smallAdFilled) {
        this.smallAdFilled = smallAdFilled;
    }
}
