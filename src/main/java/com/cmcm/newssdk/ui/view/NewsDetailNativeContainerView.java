/*
 * Keeps a single shared container for the native news detail screen. It holds the top bar, content
 * area and error view, pushes detail pages onto NewsViewManager's stack and routes event-bus
 * events to the current page. openDetail reads the record's action as hex to choose the page
 * class, and both the back button and the back key pop that stack, tearing the container down once
 * one page remains. It registers with EventManager on creation and unregisters on detach, which
 * also clears the singleton and adds the reading time to a static total.
 */
package com.cmcm.newssdk.ui.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.interfaces.NewsNativeViewListener;
import com.cmcm.newssdk.manager.NewsViewManager;
import com.cmcm.newssdk.onews.event.BaseEvent;
import com.cmcm.newssdk.onews.event.EventListener;
import com.cmcm.newssdk.onews.event.EventManager;
import com.cmcm.newssdk.onews.event.EventPoster;
import com.cmcm.newssdk.onews.event.NewsReadStateEvent;
import com.cmcm.newssdk.onews.event.OpenBrowserEvent;
import com.cmcm.newssdk.onews.event.SimpleEvent;
import com.cmcm.newssdk.onews.event.WebViewScrollEvent;
import com.cmcm.newssdk.onews.net.NetworkUtils;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.sdk.ONewsDetailsPageStyle;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsDetailNativeBaseView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsDetailWebView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailsWebView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageFluxDetailView;
import com.cmcm.newssdk.ui.widget.NewsDetailActivityErrView;
import com.cmcm.newssdk.util.LifecycleTracker;

public class NewsDetailNativeContainerView extends RelativeLayout implements EventListener {

    // /// 顶部bar
    private RelativeLayout actionBar; // 标题栏
    private ImageView shadowView; // 阴影
    private RelativeLayout moreLayout; // 更多按钮
    /**
     * Set from the constructor argument and not read by the code shown here.
     */
    public int index = 0;

    /**
     * Created lazily by getInstance and cleared in onDetachedFromWindow, so the next getInstance
     * call after a detach builds a new view.
     */
    private static NewsDetailNativeContainerView sInstance;

    private NewsDetailActivityErrView errView; // 错误页面
    private FrameLayout contentContainer;
    private NewsDetailNativeBaseView currentView;

    private ONews news;
    private ONewsScenario scenario;
    private String contentId;
    private String referrer;

    private Context context;
    private View rootView;
    protected LifecycleTracker readTimer; // 纪录打开页面时间
    /**
     * Static, so it sums the reading time of every instance detached so far, not only the current
     * one.
     */
    private static int totalDuration = 0; // 读取新闻总时长（页面开始到页面关闭）
    /**
     * Static but written through this.pageType in initData, so all instances share the value set
     * by the one created last.
     */
    public static int pageType = 1; // 当前是分用page，还是分页page

    /**
     * Uses double-checked locking. The arguments are used only when no instance exists; otherwise
     * they are ignored and the existing view is returned still holding its old news.
     */
    public static NewsDetailNativeContainerView getInstance(Context context, ONews news, ONewsScenario scenario, int pageType,
            String contentId, String referrer, int index) {
        if (sInstance == null) {
            synchronized (NewsDetailNativeContainerView.class) {
                if (sInstance == null) {
                    sInstance = new NewsDetailNativeContainerView(context, news, scenario, pageType, contentId, referrer, index);
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor does not set sInstance, so a view built directly sits outside the singleton.
     */
    public NewsDetailNativeContainerView(Context context, ONews news, ONewsScenario scenario, int pageType, String contentId,
            String referrer, int index) {
        super(context);

        this.context = context;
        this.initData(news, scenario, pageType, contentId, referrer, index);
        this.initView(context);
    }

    /**
     * Handed to the pages that list related news, so that picking one reopens detail inside this
     * container.
     */
    NewsNativeViewListener relatedListener = new NewsNativeViewListener() {
        @Override
        public void onStartReleatedNews(ONews news, ONewsScenario scenario, String contentId, String referrer) {
            openRelatedNews(news, scenario, contentId, referrer);
        }
    };

    private void initData(ONews news, ONewsScenario scenario, int pageType, String contentId, String referrer, int index) {
        this.news = news;
        this.scenario = scenario;
        this.contentId = contentId;
        this.referrer = referrer;
        this.pageType = pageType;
        this.index = index;

        readTimer = new LifecycleTracker();
        // Must be balanced by removeListener in onDetachedFromWindow, or the manager keeps
        // delivering events to a dead view.
        EventManager.getInstance().addListener(this);
    }

    protected void initView(Context context) {
        rootView = View.inflate(context, R.layout.onews__activity_onepage_detail, this);
        shadowView = (ImageView) rootView.findViewById(R.id.shadow);
        this.actionBar = (RelativeLayout) rootView.findViewById(R.id.rl_actionbar);
        if (NewsUISdk.INSTANCE.getONewsDetailsPageStyle() != null) {
            ONewsDetailsPageStyle oNewsDetailsPageStyle = NewsUISdk.INSTANCE.getONewsDetailsPageStyle();
            // A background resource takes priority over a colour, and the colour is used only when
            // it is nonzero.
            if (oNewsDetailsPageStyle.getTitleBackgroundRes() > 0) {
                this.actionBar.setBackgroundResource(oNewsDetailsPageStyle.getTitleBackgroundRes());
            } else if (oNewsDetailsPageStyle.getTitleBackgroundColor() != 0) {
                this.actionBar.setBackgroundColor(oNewsDetailsPageStyle.getTitleBackgroundColor());
            }
            if (oNewsDetailsPageStyle.getTitleBackDrawableRes() > 0) {
                ImageView imageView = (ImageView) this.findViewById(R.id.rl_back_img);
                imageView.setBackgroundResource(oNewsDetailsPageStyle.getTitleBackDrawableRes());
            }
        }
        FrameLayout.LayoutParams actionBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                this.context.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_height));
        this.actionBar.setLayoutParams(actionBarParams);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(this.context.getResources()
                .getDimensionPixelSize(R.dimen.onews_native_action_bar_back_width), LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.actionBar.findViewById(R.id.rl_back).setLayoutParams(backParams);
        moreLayout = (RelativeLayout) rootView.findViewById(R.id.rl_more);
        // 内容区域
        contentContainer = (FrameLayout) rootView.findViewById(R.id.content_fragment);

        errView = (NewsDetailActivityErrView) rootView.findViewById(R.id.detail_err_view);

        /* 标题栏左侧点击事件 */
        this.findViewById(R.id.rl_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The more and share buttons are always hidden here, although the theme methods still set
        // their icons.
        moreLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.rl_share).setVisibility(View.GONE);

        // 异常页面
        errView.setContentIdErrBackBtnListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        errView.setNewsRefreshBtnListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The refresh button reloads with isFrag true, so being offline shows a short
                // loading state instead of switching straight to the no-network view.
                loadContent(context, true);
            }
        });
    }

    /**
     * The argument only picks the page type; every page is built from the news, content id and
     * referrer fields. A type other than 8, 1 or 2 builds nothing and leaves currentView
     * unchanged.
     */
    public void openDetail(ONews news) {
        int p = getPageType(news);

        if (8 == p) {
            currentView = new NewsOnePageFluxDetailView(context, this.news, scenario, pageType, this.contentId, this.referrer);
            // The theme is applied before the action bar is handed to the page and the page is
            // pushed onto the stack.
            applyTheme();
            currentView.setActionBar(actionBar);
            ((NewsOnePageDetailView) currentView).setNativeViewListener(this.relatedListener);
            NewsViewManager.getInstance(context).addView(this.currentView);
        } else if (1 == p) {
            currentView = new NewsOnePageDetailsWebView(context, this.news, scenario, pageType, this.contentId, this.referrer);
            applyTheme();
            currentView.setActionBar(actionBar);
            NewsViewManager.getInstance(context).addView(this.currentView);
        } else if (2 == p) {
            currentView = new NewsOnePageDetailView(context, this.news, scenario, pageType, this.contentId, this.referrer);
            applyTheme();
            currentView.setActionBar(actionBar);
            ((NewsOnePageDetailView) currentView).setNativeViewListener(this.relatedListener);
            NewsViewManager.getInstance(context).addView(this.currentView);
        }
    }

    private void loadContent(Context context, boolean isFrag) {
        // Online, it shows the content and posts a display event. Offline with isFrag, it shows
        // loading for 500 ms and then the no-network view. Offline without isFrag, it shows the
        // no-network view at once.
        boolean isNetworkOn = NetworkUtils.isWifiOrMobileConnected(context);
        if (isNetworkOn) {
            contentContainer.setVisibility(View.VISIBLE);
            errView.setNoNetLayoutDisplay(false);
            EventPoster.postDisplayNews(news);
        } else {
            if (isFrag) {
                showLoadError();
                // new Handler() binds to the calling thread's looper; here the caller is the
                // refresh click on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadError();
                    }
                }, 500);
            } else {
                errView.setNoNetLayoutDisplay(true);
                contentContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        readTimer.start(); // 纪录页面打开到关闭的时间
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The duration is added before reset, otherwise this session's reading time would be lost.
        // Clearing sInstance and the listener lets a later getInstance start fresh.
        totalDuration += readTimer.getDuration();
        readTimer.reset();
        currentView = null;
        sInstance = null;
        EventManager.getInstance().removeListener(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // The timer starts on VISIBLE and stops on INVISIBLE or GONE, so the window's hidden
        // periods are handled by the tracker.
        if (View.VISIBLE == visibility) {
            Logger.log("ContainerView", " NewsDetailNativeContainerView, onWindowVisibilityChanged enter, View.VISIBLE == visibility");
            readTimer.start();
        } else if (View.INVISIBLE == visibility) {
            Logger.log("ContainerView", " NewsDetailNativeContainerView, onWindowVisibilityChanged enter, View.INVISIBLE == visibility");
            readTimer.stop();
        } else if (View.GONE == visibility) {
            Logger.log("ContainerView", " NewsDetailNativeContainerView, onWindowVisibilityChanged enter, View.GONE == visibility");
            readTimer.stop();
        }
    }

    private void showLoadError() {
        errView.showLoading();
    }

    private void hideLoadError() {
        // Leaves the error view in its no-network state and hides the content area.
        errView.showNoNet();
        contentContainer.setVisibility(View.GONE);
    }

    // /返回上一个页面-------------------------------------
    private void goBack() {
        // With more than one page, it pops the top and adopts the new top as current. With one
        // page or none, it clears the stack and removes the container, but unlike the back key it
        // keeps the manager instance.
        if (1 < NewsViewManager.getInstance(context).getCount()) {
            NewsViewManager.getInstance(context).removeTopView();
            currentView = (NewsDetailNativeBaseView) NewsViewManager.getInstance(context).getTopView();
        } else {
            NewsViewManager.getInstance(context).removeAllView();
            NewsViewManager.getInstance(context).removeContainerView();
            currentView = null;
        }
    }

    @Override
    public void onHandleEvent(final BaseEvent event) {
        // Re-posts the event to this view's message queue, so dispatchEvent always runs on the UI
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(event);
            }
        });
    }

    protected void dispatchEvent(final BaseEvent event) {
        if (Logger.enabled) {
            Logger.debug("    * RECV : " + event);
        }
        // This checks only this view's own visibility flag, and events that arrive while it is
        // hidden are dropped rather than queued.
        if (View.GONE == getVisibility() || View.INVISIBLE == getVisibility()) {
            return;
        }

        if (event instanceof WebViewScrollEvent) {
            // 收到此事件不做处理
            return;
        }

        if (event instanceof OpenBrowserEvent) {
            Logger.debug("    * RECV : " + event + ", to open internal browser view ++++++++++++++++++");
            openBrowser(((OpenBrowserEvent) event).getUrl());
            return;
        }

        /**
         * 当收到一个错误的contentid时，提示用户页面打不开
         */
        if (event instanceof SimpleEvent) {
            boolean isNetworkOn = NetworkUtils.isWifiOrMobileConnected(context);
            if (isNetworkOn) {
                errView.setContentIdErrLayoutDisplay(true);
            } else {
                errView.setNoNetLayoutDisplay(true);
            }
            contentContainer.setVisibility(View.GONE);
            Logger.warn("注意：收到一个错误Contentid");
            return;
        }

        if (event instanceof NewsReadStateEvent) { // 文章已读
            return;
        }

        // Only types 2 and 8, the natively built pages, receive the remaining events; a type 1 web
        // page gets none.
        int type = getPageType(news);
        if ((2 == type) || (8 == type)) {
            if (currentView != null) {
                currentView.onEventInUiThread(event);
            }
        }
    }

    private void openRelatedNews(ONews news, ONewsScenario scenario, String contentid, String referrer) {
        // Ignored unless news and scenario are set and contentid is non-empty. The stored id comes
        // from news.contentid(), not the contentid argument.
        if (news != null && scenario != null && !TextUtils.isEmpty(contentid)) {
            this.news = news;
            this.contentId = news.contentid();
            this.referrer = referrer;
            // This pushes a new page on top of the stack instead of replacing the current one.
            this.openDetail(this.news);
            Logger.info("打开一个关联新闻");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; true means it was consumed.
        boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (0 < NewsViewManager.getInstance(context).getCount()) {
                if (1 < NewsViewManager.getInstance(context).getCount()) {
                    NewsViewManager.getInstance(context).removeTopView();
                    currentView = (NewsDetailNativeBaseView) NewsViewManager.getInstance(context).getTopView();
                } else {
                    // When the last page is popped, the stack and container are removed and the
                    // manager instance is destroyed.
                    NewsViewManager.getInstance(context).removeAllView();
                    NewsViewManager.getInstance(context).removeContainerView();
                    currentView = null;
                    NewsViewManager.destroyInstance();
                }
            } else {
                // With an empty stack, the manager is destroyed and false lets the back key reach
                // the next handler.
                NewsViewManager.destroyInstance();
                result = false;
            }
            break;
        default:
            result = false;
            break;
        }
        return result;
    }

    public static int getTotalDuration() {
        return totalDuration;
    }

    /**
     * 打开Browser内置浏览器加载URL
     * 
     * @param url
     */
    public void openBrowser(String url) {
        // An empty or null URL is ignored. load runs only after the web page has been pushed onto
        // the stack.
        if (!TextUtils.isEmpty(url)) {
            Logger.log("ContainerView", "openBrowser, Url = " + url);
            NewsDetailWebView v = new NewsDetailWebView(context, this.scenario, url);
            v.setActionBar(this.actionBar);
            NewsViewManager.getInstance(context).addView(v);
            v.load();
        }
    }

    private int getPageType(ONews news) {
        // Reads the action as hexadecimal, with or without a 0x prefix, so "0x12" and "12" both
        // give 18. A null action or one that is not hex throws.
        return news.action().startsWith("0x") ? Integer.parseInt(news.action().substring(2), 16) : Integer.parseInt(news.action(), 16);
    }

    private void applyTheme() {
        // The default bar colour goes first, then icons for the active mode, then the error view's
        // own theme.
        applyActionBarBackground();
        if (NewsUISdk.INSTANCE.isEnableDefineMode()) {
            applyCustomTheme();
        } else {
            applyDefaultTheme();
        }
        if (errView != null) {
            errView.applyTheme();
        }
    }

    private void applyActionBarBackground() {
        // Skipped when the style already defines a title background, so the background set in
        // initView is kept.
        if (actionBar != null && !ONewsDetailsPageStyle.hasTitleBackground(NewsUISdk.INSTANCE.getONewsDetailsPageStyle())) {
            actionBar.setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_action_bar_no_img_color));
        }
    }

    /**
     * 自定义皮肤
     */
    protected void applyCustomTheme() {
        if (actionBar != null) {
            ImageView backImg = (ImageView) actionBar.findViewById(R.id.rl_back_img);
            backImg.setImageResource(R.drawable.onews_sdk_title_back_white);

            ImageView share = (ImageView) actionBar.findViewById(R.id.rl_share_img);
            share.setImageResource(R.drawable.onews_sdk_icon_share_white);

            ImageView font = (ImageView) actionBar.findViewById(R.id.rl_font_img);
            font.setImageResource(R.drawable.onews_sdk_more_white);
        }
    }

    /**
     * 默认皮肤
     */
    private void applyDefaultTheme() {
        if (actionBar != null) {
            ImageView backImg = (ImageView) actionBar.findViewById(R.id.rl_back_img);
            backImg.setImageResource(R.drawable.onews_sdk_title_back);

            ImageView share = (ImageView) actionBar.findViewById(R.id.rl_share_img);
            share.setImageResource(R.drawable.onews_sdk_icon_share);

            ImageView font = (ImageView) actionBar.findViewById(R.id.rl_font_img);
            font.setImageResource(R.drawable.onews_sdk_more);
        }
    }
}
