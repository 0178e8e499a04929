/*
 * Shows a single news article in a detail page: static launchers pack the article, its scenario
 * and a numeric entry source into intent extras, and onCreate reads them back before building the
 * action bar and loading a detail fragment. The content area and the error view take turns on
 * screen, chosen by network state and by whether the article already carries a body. Bus events
 * from the fragment and web view drive the action bar hide and show animation, browser launches,
 * share counts and theme changes, and any other event is forwarded to the fragment. The entry
 * source stored in mFrom and mRelatedFrom selects which batch report is sent on click and on
 * pause, and whether going back opens the host's configured back intent.
 */
package com.cmcm.newssdk.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.fragment.NewsOnePageDetailFragment;
import com.cmcm.newssdk.fragment.NewsOnePageFluxDetailFragment;
import com.cmcm.newssdk.interfaces.PopupMenuListener;
import com.cmcm.newssdk.onews.event.BaseEvent;
import com.cmcm.newssdk.onews.event.EventPoster;
import com.cmcm.newssdk.onews.event.NewsReadStateEvent;
import com.cmcm.newssdk.onews.event.OpenBrowserEvent;
import com.cmcm.newssdk.onews.event.SimpleEvent;
import com.cmcm.newssdk.onews.event.WebViewReportShareEvent;
import com.cmcm.newssdk.onews.event.WebViewScrollEvent;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.net.NetworkUtils;
import com.cmcm.newssdk.onews.ad.NewsBatchReporter;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.sdk.ONewsDetailsPageStyle;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.ui.image.GalleryActivity;
import com.cmcm.newssdk.ui.widget.FontChooseDialog;
import com.cmcm.newssdk.ui.widget.NewsDetailActivityErrView;
import com.cmcm.newssdk.ui.widget.popup.PopupMenu;
import com.cmcm.newssdk.util.ScreenUtil;
import com.cmcm.newssdk.util.SpHelper;

import java.util.ArrayList;

public class NewsOnePageDetailActivity extends NewsBaseActivity {
    /**
     * Public request code; onActivityResult here only defers to the superclass and does not check
     * it.
     */
    public static final int NEWS_FONT_REQUEST = 1;
    /**
     * Set by addDetailFragment to either the flux or the regular fragment; stays null when no
     * fragment was created, which is why every use checks for null.
     */
    private NewsOnePageDetailFragment detailFragment;
    private FragmentManager fragmentManager;
    /**
     * Set true whenever doAnim runs and false when an animation ends or is cancelled; within this
     * class it is read only in a debug log.
     */
    private boolean isAnimating = false;
    /**
     * Tracks whether the action bar is currently shown, so repeated scroll events in the same
     * direction start no new animation.
     */
    private boolean toolbarVisible = true;
    /**
     * Static, so it is shared by every instance of this page: it stops a second share chooser from
     * opening until onResume clears it on return.
     */
    public static boolean shareInProgress = false;
    private RelativeLayout actionBarLayout;
    private RelativeLayout moreLayout;
    private ImageView shadowView;
    private FrameLayout contentLayout;
    private PopupMenu popupMenu;
    /**
     * Holds the application context rather than the activity, so it is used for resources, network
     * checks and the popup menu, not for starting activities.
     */
    private Context context;
    private ONews news;
    private ONewsScenario scenario;

    /**
     * Byte codes that doAnim accepts; a WebViewScrollEvent's scrollY is narrowed to a byte and
     * compared against these two values.
     */
    public static final byte ANIM_ACTION_UP = 1;
    public static final byte ANIM_ACTION_DOWN = 2;

    /**
     * An action value that, when news.action() equals it, selects the flux fragment and also stops
     * an inline body from being used offline in loadContent.
     */
    public static final String SA_08_FLUX = "0x08";

    /**
     * Always records an entry source of 50, the same value onCreate falls back to when the extra
     * is missing; a null argument only logs and starts nothing.
     */
    public static void startByNewsList(Activity ctx, ONews news, ONewsScenario scenario) {
        if (ctx != null && news != null && scenario != null) {
            Intent intentPage = new Intent(ctx, NewsOnePageDetailActivity.class);
            intentPage.putExtra(":news", news);
            intentPage.putExtra(":scenario", scenario);
            intentPage.putExtra(":from", 50);
            ctx.startActivity(intentPage);
        } else {
            Logger.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
        }
    }

    /**
     * Records entry source 56 and stores the from string as the related content id, which later
     * selects the album branches of reportClick and reportNewsPosition.
     */
    public static void startByAlbumList(Activity ctx, ONews news, ONewsScenario scenario, String from) {
        if (ctx != null && news != null && scenario != null) {
            Intent intent = new Intent(ctx, NewsOnePageDetailActivity.class);
            intent.putExtra(":news", news);
            intent.putExtra(":scenario", scenario);
            intent.putExtra(":from", 56);
            intent.putExtra(":related_contentid", from);
            ctx.startActivity(intent);
        } else {
            Logger.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
        }
    }

    /**
     * For a head image gallery the list holds only news.headimage(); otherwise the body image list
     * is passed and must be non-empty, or nothing is started. NEW_TASK is set because the context
     * may not be an activity.
     */
    public static void startGalleryActivity(Context context, ONews news, int clickIndex, boolean isHeadImageGallery) {
        if (context == null || news == null || (!isHeadImageGallery && (news.bodyimagesList() == null || news.bodyimagesList().size() == 0))) {
            return;
        }
        Intent intent = new Intent(context, GalleryActivity.class);
        ArrayList<String> imageList;
        if (isHeadImageGallery) {
            imageList = new ArrayList<String>();
            imageList.add(0, news.headimage());
        } else {
            imageList = news.bodyimagesList();
        }
        intent.putExtra("paths", imageList);
        intent.putExtra("default_selection", clickIndex);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 从首页新闻列表进入新闻详情
     */
    public static void startByNewsList(Context ctx, ONews news, ONewsScenario scenario, int from, int newsDetailsFlag) {
        // Unlike the other launchers, this one takes the entry source and extra intent flags from
        // the caller, and it also works from a non-activity context.
        if (ctx != null && news != null && scenario != null) {
            Logger.debug("startByNewsList, ------------ news.contentid() = " + news.contentid());
            Intent intentPage = new Intent(ctx, NewsOnePageDetailActivity.class);
            intentPage.putExtra(":news", news);
            intentPage.putExtra(":scenario", scenario);
            intentPage.putExtra(":from", from);
            // Android requires NEW_TASK when starting an activity from a context that is not an
            // activity, such as a service or the application.
            if (!(ctx instanceof Activity)) {
                intentPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intentPage.addFlags(newsDetailsFlag);
            ctx.startActivity(intentPage);
            // The slide-in transition can only be overridden on an activity, so a plain context
            // gets the default animation.
            if (ctx instanceof Activity) {
                ((Activity) ctx).overridePendingTransition(R.anim.in_to_right, R.anim.activity_stay);
            }
            // The host listener is told about the launch after the intent has been sent, and
            // receives the same intent with all its extras and flags.
            NewsUISdk.INSTANCE.getOnewsDetailAcitivityListener().startActivity(intentPage);
        } else {
            if (Logger.DEBUG) {
                Logger.debug("从首页新闻列表页进来 崩溃了 有空指针异常");
            }
        }
    }

    /**
     * 从DEBUG设置页面进入新闻详情
     */
    public static void startByDebugSetting(Activity ctx, ONews news,
                                           ONewsScenario scenario, int userAction, int category, int from) {
        // Stores the category under ":position"; the userAction argument is not put into the
        // intent.
        if (ctx != null && news != null && scenario != null) {
            Intent intentPage = new Intent(ctx, NewsOnePageDetailActivity.class);
            intentPage.putExtra(":news", news);
            intentPage.putExtra(":scenario", scenario);
            intentPage.putExtra(":position", category);
            intentPage.putExtra(":from", from);
            ctx.startActivity(intentPage);
        } else {
            Logger.debug("从DEBUG设置页面进来 崩溃了 有空指针异常");
        }
    }

    public void startRelatedNews(ONews news, ONewsScenario scenario,
                                 String relatedcid, String relatedupack) {
        // Nothing happens without a related content id, because reportClick and reportNewsPosition
        // use it to pick their related-news branches.
        if (news != null && scenario != null && !TextUtils.isEmpty(relatedcid)) {
            // The host's open and close animations are applied only when both resource values are
            // zero or above, so a negative value on either one disables the pair.
            if (NewsUISdk.INSTANCE.getONewsDetailsPageStyle() != null
                    && NewsUISdk.INSTANCE.getONewsDetailsPageStyle().getOpenRelatedNewsAnim() >= 0
                    && NewsUISdk.INSTANCE.getONewsDetailsPageStyle().getCloseRelatedNewsAnim() >= 0) {
                overridePendingTransition(NewsUISdk.INSTANCE.getONewsDetailsPageStyle().getOpenRelatedNewsAnim(), NewsUISdk.INSTANCE.getONewsDetailsPageStyle().getCloseRelatedNewsAnim());
            }
            try {
                // Built from the SDK's application context, with entry source 55, so the new
                // page's reportClick always takes the extended report branch.
                Intent intent = new Intent(NewsSdk.INSTANCE.getAppContext(), NewsOnePageDetailActivity.class);
                intent.putExtra(":news", news);
                intent.putExtra(":scenario", scenario);
                intent.putExtra(":related_contentid", relatedcid);
                intent.putExtra(":related_upack", relatedupack);
                intent.putExtra(":from", 55);
                // When the host sets a custom flag, this page's own intent flags are copied as
                // well as the custom one, so the related page opens in the same task mode.
                if (NewsUISdk.INSTANCE.getCustomIntentFlag() != 0) {
                    intent.addFlags(getIntent().getFlags());
                    intent.addFlags(NewsUISdk.INSTANCE.getCustomIntentFlag());
                }
                // Carries the first entry source down a chain of related pages: if A was opened
                // from the album list (56) and opens B, B gets related_from 56; when B opens C,
                // mRelatedFrom is 56, so C gets 56 as well, and handleBack skips the back intent
                // in both.
                if (mRelatedFrom != 0) {
                    intent.putExtra(":related_from", mRelatedFrom);
                } else {
                    intent.putExtra(":related_from", mFrom);
                }
                startActivity(intent);
                Logger.trace("打开一个关联新闻");
            } catch (Exception e) {
                Logger.trace("打开关联新闻出错了");
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before setContentView, so this call must stay above
        // the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With the status bar hidden, the page goes fullscreen and may also show above the lock
        // screen and dismiss the keyguard; layoutActionBar then drops the top margin to zero.
        if (NewsUISdk.INSTANCE.isStatusBarHidden()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        setContentView(R.layout.onews__activity_onepage_detail);
        // On API 23 and above the layout draws under a light status bar, which is why
        // layoutActionBar pushes the buttons down by a status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        context = getApplicationContext();

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        try {
            // Reading an extra throws on a malformed intent
            getIntent().getStringExtra("SecurityCheck");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // Every extra is read inside one try, so a failure after some reads leaves the remaining
        // fields at their defaults; the null check below then decides whether the page can run.
        try {
            scenario = (ONewsScenario) intent.getParcelableExtra(":scenario");
            news = (ONews) intent.getSerializableExtra(":news");
            mFrom = intent.getIntExtra(":from", 50);
            relatedContentId = intent.getStringExtra(":related_contentid");
            relatedUpack = intent.getStringExtra(":related_upack");
            mRelatedFrom = intent.getIntExtra(":related_from", 0);
            // Entry source 4 reports a push behaviour with the ":pushid" extra; news.contentid()
            // is read here, so this step depends on the news extra having been read.
            if (mFrom == 4) {
                String pushId = intent.getStringExtra(":pushid");
                reportPushBehavior(pushId, news.contentid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without both the article and its scenario nothing can be shown or reported, so the page
        // closes before any view is touched.
        if (news == null || scenario == null) {
            finish();
            return;
        }

        // Order matters: initViews looks up contentLayout and errView, which loadContent needs,
        // and initBackground themes the action bar that initViews configured.
        initViews();

        loadContent(false);

        initToast();

        initBackground();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();

        shadowView = (ImageView) findViewById(R.id.shadow);

        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);

        contentLayout = (FrameLayout) findViewById(R.id.content_fragment);
        errView = (NewsDetailActivityErrView) findViewById(R.id.detail_err_view);
        actionBarLayout = (RelativeLayout) findViewById(R.id.rl_actionbar);
        // A background resource wins over a background colour, and only positive resource ids
        // replace the default share, back and font icons.
        if (NewsUISdk.INSTANCE.getONewsDetailsPageStyle() != null) {
            ONewsDetailsPageStyle oNewsDetailsPageStyle = NewsUISdk.INSTANCE.getONewsDetailsPageStyle();
            if (oNewsDetailsPageStyle.getTitleBackgroundRes() > 0) {
                actionBarLayout.setBackgroundResource(oNewsDetailsPageStyle.getTitleBackgroundRes());
            } else if (oNewsDetailsPageStyle.getTitleBackgroundColor() != 0) {
                actionBarLayout.setBackgroundColor(oNewsDetailsPageStyle.getTitleBackgroundColor());
            }
            if (oNewsDetailsPageStyle.getTitleShareDrawableRes() > 0) {
                ((ImageView) findViewById(R.id.rl_share_img)).setBackgroundResource(oNewsDetailsPageStyle.getTitleShareDrawableRes());
            }
            if (oNewsDetailsPageStyle.getTitleBackDrawableRes() > 0) {
                ((ImageView) findViewById(R.id.rl_back_img)).setBackgroundResource(oNewsDetailsPageStyle.getTitleBackDrawableRes());
            }
            if (oNewsDetailsPageStyle.getTitleFontSizeDrawableRes() > 0) {
                ((ImageView) findViewById(R.id.rl_font_img)).setBackgroundResource(oNewsDetailsPageStyle.getTitleFontSizeDrawableRes());
            }
        }

        // Sizes and margins must be set before the visibility changes below, because the share
        // button's position depends on whether "more" is enabled.
        layoutActionBar();

        findViewById(R.id.rl_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // A bit mask from the host: the MORE bit and the SHARE bit each decide independently
        // whether their button is shown and wired.
        int detailActionBarShowType = NewsUISdk.INSTANCE.getDetailActionBarShowType();
        if ((detailActionBarShowType & NewsUISdk.DETAIL_ACTION_BAR_SHOW_MORE) != 0) {
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each tap, sized to the full screen, and kept in
                    // popupMenu so the listener callbacks can dismiss it.
                    NewsOnePageDetailActivity.this.popupMenu =
                            new PopupMenu(NewsOnePageDetailActivity.this.context, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight(), 1);
                    NewsOnePageDetailActivity.this.popupMenu.setPopupMenuListener(popupMenuListener);
                    NewsOnePageDetailActivity.this.popupMenu.showAt(moreLayout);
                }
            });
        } else {
            moreLayout.setVisibility(View.GONE);
        }

        if ((detailActionBarShowType & NewsUISdk.DETAIL_ACTION_BAR_SHOW_SHARE) != 0) {
            findViewById(R.id.rl_share).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_share).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap from the action bar always counts as share type 1, and reportClick is
                    // sent even when a chooser is already open.
                    shareCount = 1;
                    if (!shareInProgress && news != null) {
                        shareInProgress = true;
                        String shareUrl = news.url();
                        String shareTitle = getResources().getString(R.string.onews_sdk_share_title);
                        startShareIntent(shareUrl, shareTitle);
                    }
                    reportClick();
                }
            });
        } else {
            findViewById(R.id.rl_share).setVisibility(View.GONE);
        }

        // Both error view buttons need these listeners: back leaves the page, and refresh retries
        // loadContent with the half-second loading pause.
        errView.setContentIdErrBackBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        errView.setNewsRefreshBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContent(true);
            }
        });
    }

    /**
     * Handles the three popup menu actions; the font and night entries dismiss the popup
     * afterwards.
     */
    private PopupMenuListener popupMenuListener = new PopupMenuListener() {

        @Override
        public void onMenuFontClick() {
            FontChooseDialog.Builder builder = new FontChooseDialog.Builder(NewsOnePageDetailActivity.this);
            FontChooseDialog fontChooseDialog = builder.create();
            fontChooseDialog.setCanceledOnTouchOutside(true);
            fontChooseDialog.setCancelable(true);
            fontChooseDialog.show();
            if (NewsOnePageDetailActivity.this.popupMenu != null) {
                NewsOnePageDetailActivity.this.popupMenu.dismiss();
            }
        }

        @Override
        public void onMenuNightClick() {
            // Flips the night flag, stores it as 1 or 0 under "night_mode" so it persists, then
            // passes the new state to the host listener if one is set.
            NewsUISdk.INSTANCE.setEnableDefineMode(!NewsUISdk.INSTANCE.isEnableDefineMode());
            SpHelper.getInstance().setInt("night_mode",
                    NewsUISdk.INSTANCE.isEnableDefineMode() ? 1 : 0);

            if (NewsUISdk.INSTANCE.getDetailActionListener() != null) {
                NewsUISdk.INSTANCE.getDetailActionListener().onNightModeChanged(NewsUISdk.INSTANCE.isEnableDefineMode());
            }

            if (NewsOnePageDetailActivity.this.popupMenu != null) {
                NewsOnePageDetailActivity.this.popupMenu.dismiss();
            }
        }


        @Override
        public void onMenuGoBack() {
            // Goes through goBack so the host back listener and the back-to intent still apply.
            NewsOnePageDetailActivity.this.goBack();
        }
    };

    /**
     * Sum of readTimer durations, added at each pause while tracking is enabled; reported through
     * infoctime.
     */
    private int readDuration = 0;
    /**
     * Also set to 4 by addDetailFragment when no fragment could be made; a SimpleEvent shows the
     * error view only while the value is 2.
     */
    private int pageState = 0;//2打开页面，3关闭页面
    /**
     * Zero until a share happens; then 1 from the action bar button or the share type carried by a
     * WebViewReportShareEvent.
     */
    private int shareCount = 0;

    private void reportClick() {
        if (mFrom == 4) {
            NewsBatchReporter.reportNewsDetail(news, scenario, upack);
        } else if (mFrom == 55 || !TextUtils.isEmpty(relatedContentId) && !TextUtils.isEmpty(relatedUpack)) {
            NewsBatchReporter.reportNewsDetailExtended(news, scenario, relatedContentId, relatedUpack);
        } else if (mFrom == 56) {
            NewsBatchReporter.reportAlbumDetailSimple(news, scenario, relatedContentId);
        } else {
            NewsBatchReporter.reportNewsExposureDefault(news, scenario);
        }
    }

    private void loadContent(boolean isNeedSleep) {
        // Content is shown when the network is up, or offline when the article is not a flux item
        // and already carries a body; otherwise the error view is shown.
        if ((context != null && NetworkUtils.isNetworkAvailable(context) && news != null)
                || (!SA_08_FLUX.equals(news.action())
                && !TextUtils.isEmpty(news.body()))) {

            contentLayout.setVisibility(View.VISIBLE);
            errView.setVisibility(View.GONE);
            errView.setNoNetLayoutDisplay(false);

            addDetailFragment();
        } else {
            // A retry first shows the loading state, then after 500 ms switches to the no-network
            // layout, so the user sees the attempt even though the result is already known.
            if (isNeedSleep) {
                showErrLoading();

                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        hideErrLoading();
                    }
                }, 500);
            } else {
                errView.setVisibility(View.VISIBLE);
                errView.setNoNetLayoutDisplay(true);
                contentLayout.setVisibility(View.GONE);
            }
        }


    }

    void addDetailFragment() {
        if (news == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Flux articles get the flux fragment subclass; both factories receive the same entry
        // source and related ids.
        if (SA_08_FLUX.equals(news.action())) {
            detailFragment = NewsOnePageFluxDetailFragment.newFluxInstance(news, scenario, mFrom, relatedContentId, relatedUpack);
        } else {
            detailFragment = NewsOnePageDetailFragment.newInstance(news, scenario, mFrom, relatedContentId, relatedUpack);
        }

        // When no fragment is built, an offline clear is posted and pageState becomes 4, which
        // keeps later SimpleEvents from showing the content id error.
        if (detailFragment == null) {
            EventPoster.postClearOffline();
            pageState = 4;
            return;
        } else {
            pageState = 2;
        }

        ft.add(R.id.content_fragment, detailFragment, NewsOnePageDetailFragment.class.getSimpleName());
        // Allowing state loss lets the commit go through even after the activity state has been
        // saved, such as when a retry lands after onSaveInstanceState.
        ft.commitAllowingStateLoss();

        // The fragment receives the action bar view after the commit is queued, so it can work
        // with the same bar that doAnim translates.
        detailFragment.setActionBarLayout(actionBarLayout);
    }

    @Override
    protected void onEventInUiThread(BaseEvent event) {
        super.onEventInUiThread(event);
        // Events that arrive while the page is closing are dropped, so no view is changed on a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        if (event instanceof WebViewScrollEvent) {
            if (detailFragment != null) {
                // Only scrollY values of 1 or 2 move the bar; any other value matches no case in
                // doAnim and leaves it unchanged.
                doAnim(detailFragment.getScrollView(), (byte) ((WebViewScrollEvent) event).getScrollY());
            }
        } else if (event instanceof OpenBrowserEvent) {
            if (!TextUtils.isEmpty(((OpenBrowserEvent) event).getUrl())) {
                openBrowser(((OpenBrowserEvent) event).getUrl());
            }
        } else if (event instanceof WebViewReportShareEvent) {
            // The share type from the web view replaces shareCount before the click report is
            // sent.
            this.shareCount = ((WebViewReportShareEvent) event).getShareType();
            this.reportClick();
        } else if (event instanceof SimpleEvent) {
            // Treated as a bad content id signal: the error view shows either the content id error
            // or the no-network layout, depending on the current connection.
            if (2 == pageState) {
                errView.setVisibility(View.VISIBLE);
                if (NetworkUtils.isNetworkAvailable(this)) {
                    errView.setContentIdErrLayoutDisplay(true);
                } else {
                    errView.setNoNetLayoutDisplay(true);
                }
                contentLayout.setVisibility(View.GONE);
                Logger.debug("注意：收到一个错误Contentid");
            }
        } else if (event instanceof NewsReadStateEvent) {
            boolean isRead = ((NewsReadStateEvent) event).getRead();
            int detailActionBarShowType = NewsUISdk.INSTANCE.getDetailActionBarShowType();
            // The more button is hidden once the article is marked read, or whenever the host did
            // not enable it.
            if (isRead || (detailActionBarShowType & NewsUISdk.DETAIL_ACTION_BAR_SHOW_MORE) == 0) {
                moreLayout.setVisibility(View.GONE);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
            }
        } else if (event instanceof NightModeChangedEvent) {
            // While the error view covers the page, the activity themes itself; otherwise the
            // fragment handles the theme change.
            if (errView.getVisibility() == View.VISIBLE) {
                applyTheme((NightModeChangedEvent) event);
            } else if (detailFragment != null) {
                detailFragment.onEventInUiThread(event);
            }
        } else {
            if (detailFragment != null) {
                detailFragment.onEventInUiThread(event);
            }
        }
    }

    /**
     * Reads the mode from NewsUISdk instead of its argument, so initBackground can pass null. The
     * default bar colour is applied only when the host gave no title background.
     */
    private void applyTheme(NightModeChangedEvent theme) {
        if (actionBarLayout != null) {
            if (!ONewsDetailsPageStyle.hasTitleBackground(NewsUISdk.INSTANCE.getONewsDetailsPageStyle())) {
                actionBarLayout.setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_action_bar_no_img_color));
            }
            ((TextView) actionBarLayout.findViewById(R.id.action_title)).setTextColor(ActivityStyleHelper.getColor(R.color.onews_sdk_action_bar_title));
            if (NewsUISdk.INSTANCE.isEnableDefineMode()) {
                applyNightIcons();
            } else {
                applyLightIcons();
            }
        }
        if (errView != null) {
            errView.applyTheme();
        }
    }

    /**
     * Swaps the back, share and font icons for white ones; the font slot gets the white "more"
     * icon.
     */
    protected void applyNightIcons() {
        ((ImageView) actionBarLayout.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back_white);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_share_img)).setImageResource(
                R.drawable.onews_sdk_icon_share_white);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_font_img)).setImageResource(
                R.drawable.onews_sdk_more_white);
    }

    private void applyLightIcons() {
        ((ImageView) actionBarLayout.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_share_img)).setImageResource(
                R.drawable.onews_sdk_icon_share);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_font_img)).setImageResource(
                R.drawable.onews_sdk_more);
    }

    private NewsDetailActivityErrView errView;

    /**
     * Loading and no-network states both live in errView; hideErrLoading also hides the content so
     * only the error view remains.
     */
    private void showErrLoading() {
        errView.showLoading();
    }

    private void hideErrLoading() {
        errView.showNoNet();
        contentLayout.setVisibility(View.GONE);
    }

    public void openBrowser(String url) {
        // An empty url only shows the bottom toast, and no browser is started.
        if (TextUtils.isEmpty(url)) {
            toastUI(getString(R.string.onews_sdk_list_empty_r1));
        } else {
            boolean hasOpen = false;
            // The host gets the first chance to open the url; only when it returns false is a
            // system ACTION_VIEW intent tried, and any launch error is swallowed.
            if (NewsUISdk.INSTANCE.openBrowser(url)) {
                hasOpen = true;
            }
            if (!hasOpen) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Slides the action bar up or down by its own height over 300 ms; for example, with a 144 px
     * bar, hiding animates translationY from 0 to -144 and showing from -144 back to 0.
     */
    public void doAnim(View view, byte action) {
        if (view == null || actionBarLayout == null) {
            return;
        }
        float[] values = new float[2];
        final RelativeLayout target = actionBarLayout;
        Logger.debug("mIsAnim ---->" + isAnimating);
        switch (action) {
            case ANIM_ACTION_UP:
                // The visibility flag changes before the animation starts, so a second hide event
                // arriving during the 300 ms returns early.
                if (toolbarVisible) {
                    values[0] = 0.0f;
                    values[1] = (-actionBarLayout.getHeight());
                    // The shadow is hidden at once when the bar starts to hide, but comes back
                    // only after the show animation ends or is cancelled.
                    shadowView.setVisibility(View.GONE);
                    toolbarVisible = false;
                    Logger.debug("onScrollUp ---->3");
                } else {
                    return;
                }
                ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(target, "translationY", values);
                hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                hideAnimator.setDuration(300);
                hideAnimator.start();
                hideAnimator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }


                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }


                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                    }


                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimating = false;
                    }
                });
                break;
            case ANIM_ACTION_DOWN:
                if (!toolbarVisible) {
                    values[0] = (-actionBarLayout.getHeight());
                    values[1] = 0.0f;
                    toolbarVisible = true;
                    Logger.debug("onScrollDown ---->3");
                } else {
                    return;
                }
                ObjectAnimator showAnimator = ObjectAnimator.ofFloat(target, "translationY", values);
                showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                showAnimator.setDuration(300);
                showAnimator.start();
                showAnimator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }


                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }


                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimating = false;
                        shadowView.setVisibility(View.VISIBLE);
                    }


                    @Override
                    public void onAnimationCancel(Animator animation) {
                        shadowView.setVisibility(View.VISIBLE);
                        isAnimating = false;
                    }
                });
                break;
        }
        // Runs after the switch for every action that did not return early, including values that
        // match neither case.
        isAnimating = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.trace("come in 8");
        // Marks the page as open again and clears the static share guard, so returning from the
        // share chooser allows another share.
        pageState = 2;
        shareInProgress = false;
        NewsUISdk.INSTANCE.getOnewsDetailAcitivityListener().onActivityStart(this);
        Logger.log(getClass().getSimpleName(), " onResume ================== ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.trace("come in 9");
        pageState = 3;
        // Entry source 99 and pages without a tracking-enabled fragment send no duration or
        // position reports.
        if (mFrom != 99 && detailFragment != null) {
            if (detailFragment.isTrackingEnabled()) {
                reportDuration(2);

                // The order matters: the host report, the running total and reportNewsPosition all
                // read readTimer's current duration, so the reset must come last or they would see
                // zero.
                if (readTimer != null && news != null && scenario != null) {
                    if (NewsSdk.INSTANCE.getDependence() != null) {
                        NewsSdk.INSTANCE.getDependence().onews_DetailDuration_report(scenario.getCategory(), readTimer.getDuration(), news.contentid(), NetworkUtils.getNetworkType(NewsSdk.INSTANCE.getAppContext()), news.title());
                    }
                    readDuration += readTimer.getDuration();
                    reportNewsPosition();
                    readTimer.reset();
                }
            }
        }
    }


    @Override
    public void goBack() {
        // The back routing runs before the superclass closes the page; the host is told the page
        // stopped only for entry source 50.
        handleBack(true);
        super.goBack();
        if (mFrom == 50) {
            NewsUISdk.INSTANCE.getOnewsDetailAcitivityListener().onActivityStop(this);
        }
    }

    private void handleBack(boolean hasFilter) {
        // If the host listener returns true, it has handled back and no back intent is started.
        if (hasFilter && NewsUISdk.INSTANCE.getOnBackClickListener() != null && NewsUISdk.INSTANCE.getOnBackClickListener().onBackClick(this)) {
            // back handled by the host listener
        } else {
            // Entry sources 50, 99 and 56, and related chains rooted at 56, return without the
            // host's back intent; any other source opens it when one is configured.
            if (50 != mFrom && 99 != mFrom && 56 != mFrom && 56 != mRelatedFrom
                    && NewsSdk.INSTANCE.getDetailsBackTo() != null) {
                try {
                    startActivity(NewsSdk.INSTANCE.getDetailsBackTo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Sends the url as plain text with the title as subject through a system chooser; if no app
     * can handle it, the error is caught and nothing is shown.
     */
    public void startShareIntent(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // Below API 23 the chooser intent is marked no-history.
        if (Build.VERSION.SDK_INT < 23) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        try {
            this.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    private void initToast() {
        mToastBottom = (RelativeLayout) findViewById(R.id.news_toast_bottom);
        mToastBottomText = (TextView) findViewById(R.id.news_bottom_toast_text);
        // Five evenly spaced alpha keyframes over four intervals keep the toast fully opaque for
        // the first three quarters of the animation and fade it out in the last quarter.
        mToastBottomAnimator = ObjectAnimator.ofFloat(mToastBottom, "alpha", new float[]{1.0F, 1.0F, 1.0F, 1.0F, 0.0F});
    }

    /**
     * Posts to the UI thread, so callers on any thread can show the bottom toast.
     */
    public void toastUI(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBottomToast(message);
            }
        });
    }

    private void reportNewsPosition() {
        // Routes like reportClick, but without the 55 check: a related page is recognised only
        // when both related ids are non-empty.
        if (mFrom == 4) {
            NewsBatchReporter.reportPushNewsPosition(news, readTimer.getDuration(), upack);
        } else if (!TextUtils.isEmpty(relatedContentId) && !TextUtils.isEmpty(relatedUpack)) {
            NewsBatchReporter.reportNewsPositionWithTypes(news, scenario, readTimer.getDuration(), relatedContentId, relatedUpack);
        } else if (mFrom == 56) {
            NewsBatchReporter.reportNewsPositionCategory(news, scenario, readTimer.getDuration(), relatedContentId);
        } else {
            NewsBatchReporter.reportNewsPositionAt(news, scenario, readTimer.getDuration());
        }
    }

    /**
     * Returns 0 if nothing was shared, otherwise the last recorded share type.
     */
    public int infocshare() {
        return shareCount;
    }

    public int infoctime() {
        return readDuration;
    }

    /**
     * Stored for the detail and push position reports that use entry source 4.
     */
    public void upack(String upack) {
        this.upack = upack;
    }

    public void ctype(String ctype) {
        // Writes the content type onto the article object this page holds, if one was loaded.
        if (news != null) {
            news.ctype(ctype);
        }
    }

    private String upack;
    private String relatedContentId;
    private String relatedUpack;
    /**
     * Starts at 1 but is replaced in onCreate by the ":from" extra, or by 50 when the extra is
     * missing.
     */
    public int mFrom = 1;
    public int mRelatedFrom = 0;


    /**
     * Always reports behaviour code 2 for the given push id; a failure is printed and does not
     * stop onCreate.
     */
    private void reportPushBehavior(String pushId, String contentId) {
        try {
            NewsSdk.INSTANCE.reportPushMessageBehavior(2, pushId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBackground() {
        // Themes the action bar and error view for the current mode, then paints the root
        // background with the style helper colour.
        applyTheme(null);
        findViewById(R.id.root).setBackgroundColor(ActivityStyleHelper.getColor(R.color.onews_sdk_background_normal_white));
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        // For request code 100, either of the first two results being granted counts as success;
        // otherwise a short toast reports the denial.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission granted
                } else {
                    // Permission Denied
                    Toast.makeText(this, "Permission is denied.", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
        }
    }

    private void layoutActionBar() {
        // The buttons get a 20 dp top margin so they sit below a visible status bar, since the
        // layout draws under it; with the status bar hidden the margin is zero.
        int statusBarHeight = NewsUISdk.INSTANCE.isStatusBarHidden() ? 0 : ScreenUtil.dpToPx(20);
        final boolean rtl = ScreenUtil.isRtl();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_height));
        actionBarLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        backParams.setMargins(0, statusBarHeight, 0, 0);
        actionBarLayout.findViewById(R.id.rl_back).setLayoutParams(backParams);

        RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_more_share_width),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        moreParams.setMargins(0, statusBarHeight, 0, 0);
        // API 17 and above use ALIGN_PARENT_END, which follows layout direction; older versions
        // choose left or right themselves from ScreenUtil.isRtl().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            moreParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            moreParams.addRule(rtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        actionBarLayout.findViewById(R.id.rl_more).setLayoutParams(moreParams);

        RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.onews_native_action_bar_more_share_width),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        shareParams.setMargins(0, statusBarHeight, 0, 0);
        shareParams.alignWithParent = true; // at the end while more is hidden, not over back
        // When "more" is shown, share sits just before it; otherwise share takes the end slot that
        // "more" would have used.
        if ((NewsUISdk.INSTANCE.getDetailActionBarShowType() & NewsUISdk.DETAIL_ACTION_BAR_SHOW_MORE) != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                shareParams.addRule(RelativeLayout.START_OF, R.id.rl_more);
            } else {
                shareParams.addRule(rtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, R.id.rl_more);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                shareParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                shareParams.addRule(rtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }
        actionBarLayout.findViewById(R.id.rl_share).setLayoutParams(shareParams);

    }
}
