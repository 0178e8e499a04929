/*
 * Shows a news item's original web page in a WebView under a title bar with back and share
 * buttons, and reports load failures, reading time and scroll depth. The intent carries the news
 * item and scenario. loadIntent arms a timeout on the main-thread handler before loading, and
 * later progress, navigation and error callbacks cancel or re-arm that timeout. The WebView
 * callbacks offer most events to an optional host proxy first and fall back to default handling
 * when it is absent or returns false. Progress goes through a smoothing curve kept in
 * ProgressState, and scroll depth is reported with the detail in onDestroy.
 */
package com.cmcm.newssdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.net.NetworkUtils;
import com.cmcm.newssdk.onews.ad.NewsBatchReporter;
import com.cmcm.newssdk.onews.sdk.BadUrlReport;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.onews.transport.BaseUrlBuilder;
import com.cmcm.newssdk.sdk.ONewsDetailsPageStyle;
import com.cmcm.newssdk.sdk.WebViewCallback;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.ui.widget.NewsDetailActivityErrView;

import java.lang.reflect.Method;

public class NewsWebViewDetailActivity extends NewsBaseActivity {

    private ProgressBar progressBar;
    WebView webView = null;
    private ONewsScenario scenario;
    private ONews news;
    private String currentUrl;
    private NewsDetailActivityErrView errView;
    /**
     * Scroll depth in percent, with -1 meaning not yet measured. Once it reaches 100,
     * updateScrollPercent stops changing it.
     */
    private int scrollPercent = -1;

    /**
     * Set to 1 on any tap of the share button, even when the share itself is suppressed. onDestroy
     * reports it through getShareFlag.
     */
    private int shareFlag = 0;

    /**
     * Read once when the activity is constructed. When it is null, every forwarded callback uses
     * its default handling.
     */
    WebViewCallback webViewProxy = NewsUISdk.INSTANCE.getWebViewClientProxy();
    private String pageTag;
    private String channelId;
    private String channelName;
    // 分享快速点击控制
    public static boolean shareInProgress = false;
    private int extraFlag = 0;

    /**
     * Runs on the main looper so that it can touch views. Message 0 hides the progress bar.
     * Message 1 is the load timeout: it reports a failure but leaves the page visible. Message 2
     * is a received error: it swaps the WebView for the error layout and then reports.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0: {
                progressBar.setVisibility(View.GONE);
                break;
            }
            case 1:
                // A timeout message from obtainMessage has arg1 0 and no obj, so the report keeps
                // the WebView's current URL.
                reportLoadFailure(msg);
                break;
            case 2:
                errView.setContentIdErrLayoutDisplay(true);
                webView.setVisibility(View.GONE);
                reportLoadFailure(msg);
                break;
            default:
                break;
            }
        }
    };

    private ProgressState progressState = new ProgressState();

    /**
     * Keeps the raw and the displayed progress apart so that the bar never moves backwards while
     * the smoothing curve jumps ahead.
     */
    private class ProgressState {
        /**
         * 最大进度
         */
        private final int maxProgress = 100;

        /**
         * 是否已加完成
         */
        private boolean loaded = false;

        /**
         * 最后一次加载的进度
         */
        private int lastProgress = 0;

        /**
         * 已显示到界面上的进度
         */
        private int displayedProgress = 0;

        /**
         * Setting lastProgress to the maximum makes updateProgress ignore every later value.
         * Setting loaded keeps the bar from being shown again.
         */
        public void complete() {
            loaded = true;
            lastProgress = maxProgress;
            displayedProgress = maxProgress;
        }
    }

    /**
     * Fills the report from the current page state. If obj is a two-element String array of
     * description then URL, as built in onReceivedError, those values replace the description and
     * the WebView URL.
     */
    private void reportLoadFailure(Message msg) {
        if (msg != null) {
            BadUrlReport badUrl = new BadUrlReport();
            badUrl.news = news;
            badUrl.url = webView.getUrl();
            badUrl.progress = progressBar.getProgress();
            badUrl.networkType = NetworkUtils
                    .getNetworkTypeInfo(NewsSdk.INSTANCE.getAppContext());
            badUrl.baseUrl = new BaseUrlBuilder().toUrl();
            badUrl.errorCode = msg.arg1;

            if (msg.obj != null) {
                try {
                    // A wrong type or a short array throws here and is swallowed, which leaves the
                    // page-state values in place.
                    String[] args = (String[]) msg.obj;
                    badUrl.description = args[0];
                    badUrl.url = args[1];
                } catch (Exception e) {
                }
            }
            NewsSdk.INSTANCE.reportBadUrl(badUrl);
        }

    }

    /**
     * Returns after only logging if any argument is null. The detail-activity listener receives
     * the intent before the context starts it.
     */
    public static void start(Context context, ONews news,
            ONewsScenario scenario, int addOnFlag) {
        if (context == null || news == null || scenario == null) {
            Logger.log("\u6709\u7a7a\u6307\u9488\u5f02\u5e38");
            return;
        }
        Intent intent = new Intent(context,
                NewsWebViewDetailActivity.class);
        intent.putExtra(":news", news);
        intent.putExtra(":scenario", scenario);
        intent.putExtra(":from", 1);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(addOnFlag);
        NewsUISdk.INSTANCE.getOnewsDetailAcitivityListener().startActivity(
                intent);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadIntent, because loadIntent calls loadUrl on the WebView
        // that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onews_sdk_inter_weview_detail);
        initViews();
        loadIntent();
        NewsUISdk.INSTANCE.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables sharing once the user is back from the chooser or any other screen.
        shareInProgress = false;
        NewsUISdk.INSTANCE.getOnewsDetailAcitivityListener().onActivityStart(
                this);

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }

        // The WebView is paused a second time through reflection, and any failure there is
        // ignored.
        try {
            Class<?> classUrl = Class.forName("android.webkit.WebView");
            Method method_onPause = classUrl.getMethod("onPause",
                    (Class[]) null);
            method_onPause.invoke(webView, (Object[]) null);
        } catch (Exception e) {
        }

        // When the source is 99, duration and detail reporting and the stop notification are
        // skipped.
        if (mFrom != 99) {
            reportDuration(2);

            if (readTimer != null && news != null && scenario != null) {
                reportDetail();
                // Resets the timer after each report so the next report starts from zero.
                readTimer.reset();
            }
            NewsUISdk.INSTANCE.getOnewsDetailAcitivityListener().onActivityStop(
                    this);
        }

    }

    /**
     * Finishes when there is no intent or no original URL. Exceptions, such as a bad cast of an
     * extra, are printed and swallowed, which leaves the activity open with nothing loaded.
     */
    private void loadIntent() {
        Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        } else {
            try {
                scenario = (ONewsScenario) intent
                        .getParcelableExtra(":scenario");
                news = (ONews) intent.getSerializableExtra(":news");
                mFrom = intent.getIntExtra(":from", 1);
                if (news == null || TextUtils.isEmpty(news.originalurl())) {
                    finish();
                    return;
                }

                // Sharing starts from the news item's url() while the page loads originalurl().
                // Later navigations overwrite this value.
                currentUrl = news.url();

                // Clears any earlier timeout so only one is pending. It is armed before loading so
                // that a page that never reaches 60% is reported.
                handler.removeMessages(1);
                Message timeoutMsg = handler.obtainMessage(1);
                handler.sendMessageDelayed(timeoutMsg, NewsUISdk.INSTANCE.getNewsOpenTimeout());

                webView.loadUrl(news.originalurl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_actionbar);
        if (NewsUISdk.INSTANCE.getONewsDetailsPageStyle() != null) {
            ONewsDetailsPageStyle onewsDetailsPageStyle = NewsUISdk.INSTANCE
                    .getONewsDetailsPageStyle();
            // A background resource takes precedence over a color, and a color of 0 leaves the
            // layout's default.
            if (onewsDetailsPageStyle.getTitleBackgroundRes() > 0) {
                relativeLayout.setBackgroundResource(onewsDetailsPageStyle
                        .getTitleBackgroundRes());
            } else if (onewsDetailsPageStyle.getTitleBackgroundColor() != 0) {
                relativeLayout.setBackgroundColor(onewsDetailsPageStyle
                        .getTitleBackgroundColor());
            }

            if (onewsDetailsPageStyle.getTitleShareDrawableRes() > 0) {
                ImageView shareImage = (ImageView) this
                        .findViewById(R.id.rl_share_img);
                shareImage.setBackgroundResource(onewsDetailsPageStyle.getTitleShareDrawableRes());
            }

            if (onewsDetailsPageStyle.getTitleBackDrawableRes() > 0) {
                ImageView backImage = (ImageView) this
                        .findViewById(R.id.rl_back_img);
                backImage.setBackgroundResource(onewsDetailsPageStyle
                        .getTitleBackDrawableRes());
            }
        }
        progressBar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
        webView = (WebView) findViewById(R.id.inter_web);

        errView = (NewsDetailActivityErrView) findViewById(R.id.detail_err_view);

        WebSettings webSettings = webView.getSettings();
        if (null != webSettings) {
            // Appends a fixed token to the default user agent before the first load.
            String mua = webSettings.getUserAgentString();
            mua += " Liebao";
            webSettings.setUserAgentString(mua);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setUseWideViewPort(true);

            webSettings.setDomStorageEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webSettings.setDisplayZoomControls(false);
            }
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation re-arms the timeout and updates the URL that sharing uses.
                currentUrl = url; // 页面跳转，更新url，用于分享

                handler.removeMessages(1);
                Message timeoutMsg = handler.obtainMessage(1);
                handler.sendMessageDelayed(timeoutMsg, NewsUISdk.INSTANCE.getNewsOpenTimeout());

                // The proxy may claim the URL. Otherwise it loads in this same WebView. Returning
                // true means the system never hands the URL to another app.
                if (webViewProxy == null
                        || !webViewProxy.shouldOverrideUrlLoading(view, url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode,
                    String description, final String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Cancels the timeout so this failure is reported once, through message 2. The
                // description and URL are packed in the order that reportLoadFailure reads them.
                handler.removeMessages(1);
                Message errMsg = handler.obtainMessage(2);
                errMsg.arg1 = errorCode;
                errMsg.obj = new String[] { description, failingUrl };
                handler.sendMessage(errMsg);
                if (webViewProxy == null || !webViewProxy.onReceivedError(view, errorCode, description, failingUrl)) {
                    super.onReceivedError(view, errorCode, description,
                            failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                    final SslErrorHandler sslHandler, SslError error) {

                // Unless the proxy handles the error, a dialog lets the user choose: the positive
                // button proceeds with the load and the negative button cancels it.
                if (webViewProxy == null || !webViewProxy.onReceivedSslError(view, sslHandler, error)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            NewsWebViewDetailActivity.this);
                    builder.setMessage(R.string.cm_ssl_error);

                    builder.setPositiveButton(R.string.cm_ssl_continue,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    sslHandler.proceed();
                                }
                            });
                    builder.setNegativeButton(R.string.cm_ssl_cancle,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    sslHandler.cancel();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                if (webViewProxy == null || !webViewProxy.onReceivedClientCertRequest(view, request)) {
                    super.onReceivedClientCertRequest(view, request);
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view,
                    HttpAuthHandler handler, String host, String realm) {
                if (webViewProxy == null || !webViewProxy.onReceivedHttpAuthRequest(view, handler, host, realm)) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                if (webViewProxy == null || !webViewProxy.onFormResubmission(view, dontResend, resend)) {
                    super.onFormResubmission(view, dontResend, resend);
                }
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                if (webViewProxy == null || !webViewProxy.onReceivedLoginRequest(view, realm, account, args)) {
                    super.onReceivedLoginRequest(view, realm, account, args);
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    JsResult result) {
                if (webViewProxy == null ||
                        !webViewProxy.onJsAlert(view, url, message, result)) {
                    return super.onJsAlert(view, url, message, result);
                }

                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                    String defaultValue, JsPromptResult result) {
                if (webViewProxy == null ||
                        !webViewProxy.onJsPrompt(view, url, message, defaultValue, result)) {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                    String message, JsResult result) {
                if (webViewProxy == null ||
                        !webViewProxy.onJsConfirm(view, url, message, result)) {
                    return super.onJsConfirm(view, url, message, result);
                }

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 60% the page counts as loaded for timeout purposes, so a slow finish past
                // that point is not reported.
                if (newProgress >= 60) {
                    handler.removeMessages(1);
                }
                updateProgress(newProgress);
                if (webViewProxy == null || !webViewProxy.onProgressChanged(view, newProgress)) {
                }
            }

        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareFlag = 1;

                // A share opens only when none is in progress and a news item is loaded, using the
                // latest navigated URL.
                if (!shareInProgress && news != null) {
                    shareInProgress = true;
                    String title = getResources().getString(
                            R.string.onews_sdk_share_title);
                    Logger.log("shareUrl==" + currentUrl);
                    share(currentUrl, title);
                }
            }
        });
        webView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        // Recomputes scroll depth on every scroll of the WebView.
                        updateScrollPercent();

                    }
                });

        errView.setContentIdErrBackBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * 进度计算
     *
     * @param current
     *            当前加载到的值
     * @param max
     *            最大值
     * @return 进度
     */
    private int computeProgress(int current, int max) {

        // With max 100: start is 40, preload is (int)(40/1.2f) = 33, and end is 50. Up to 33,
        // progress is scaled by 1.2 and capped at 40, so 30 gives 36 and 33 gives 39. From 34 to
        // 50 it passes through unchanged. Above 50 it is scaled by 1.1, so 80 gives 88 and 95
        // gives 104, which is clamped to 100. A non-positive max or a negative current gives -1.
        int pro = -1;
        if (max > 0 && current >= 0) {
            pro = current;
            if (current < max) {// 当前加载进度小于最大值
                int start = (int) (0.4 * max);
                int preload = (int) (start / 1.2f);
                int end = (int) (0.5 * max);

                // first step progress 从0到preload
                if (current <= preload) {
                    pro = (int) (current * 1.2f);
                    if (pro > start) {
                        pro = start;
                    }
                }
                // 2step preload到end
                else if (preload < current && current <= end) {

                    pro = current;
                }
                // 3step end到max
                else {
                    pro = (int) (current * 1.1f);
                }
            }
            // 最大值
            if (pro > max) {
                pro = max;
            }

            // Keeps the result monotonic. After 33 has shown 39, a raw value of 34 still shows 39
            // until the raw value passes it.
            if (progressState.displayedProgress > pro) {
                pro = progressState.displayedProgress;
            } else {
                progressState.displayedProgress = pro;
            }
        } else {
            pro = -1;
        }

        return pro;
    }

    private void updateProgress(int newProgress) {
        // Drops values that are not above the last one seen, including every value after
        // completion.
        if (progressState.lastProgress >= newProgress) {
            return;
        }

        progressState.lastProgress = newProgress;
        int progress = computeProgress(newProgress, progressState.maxProgress);
        if (progress >= 0) {
            progressBar.setProgress(progress);

            if (progress >= progressState.maxProgress) {

                // Hides the bar 100 ms after it reaches the maximum. complete() then stops any
                // later progress from showing it again.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessageDelayed(msg, 100);

                progressState.complete();
            } else {
                if (!progressState.loaded) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Opens a chooser for a plain-text send with the URL as its text. Below API 23, NO_HISTORY is
     * set on the send intent. If no activity can handle it, the exception is printed.
     */
    public void share(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        if (Build.VERSION.SDK_INT < 23) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        try {
            startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The host's back listener may consume the press. Otherwise default back handling runs,
        // followed by the configured back-to target.
        if (NewsUISdk.INSTANCE.getOnBackClickListener() == null
                || !NewsUISdk.INSTANCE.getOnBackClickListener().onBackClick(this)) {
            super.onBackPressed();
            handleBack(false);
        }
    }

    @Override
    public void goBack() {
        // Launches any back-to target before the base class handles going back.
        handleBack(false);
        super.goBack();
    }

    private void handleBack(boolean isDestory) {
        // When isDestory is false, the condition always holds and the back-to intent is started if
        // one is set. When it is true, the host listener may veto the launch.
        if (!isDestory
                || NewsUISdk.INSTANCE.getOnBackClickListener() == null
                || !NewsUISdk.INSTANCE.getOnBackClickListener().onBackClick(this)) {
            if (NewsSdk.INSTANCE.getDetailsBackTo() != null) {
                try {
                    startActivity(NewsSdk.INSTANCE.getDetailsBackTo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NewsUISdk.INSTANCE.unRegister(this);

        // Measures scroll depth if it was never positive. This must happen before releaseWebView,
        // because the measurement reads the WebView.
        if (scrollPercent <= 0) {
            updateScrollPercent();
        }

        LocalServiceSdk.startReportDetail(NewsSdk.INSTANCE.getAppContext(), news,
                scenario, mFrom, scrollPercent, pageTag, getShareFlag(),
                getExtraFlag(), channelId, channelName);

        // pending messages would touch the released WebView
        handler.removeCallbacksAndMessages(null);
        releaseWebView();
    }

	private void releaseWebView() {
		if (webView != null) {
			try {
				// Detaches the WebView from its parent before destroy(). Nulling the field makes
				// the null checks in onResume and onPause skip it.
				ViewGroup parent = (ViewGroup) webView.getParent();
				if (parent != null) {
					parent.removeView(webView);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}

    private void reportDetail() {
        // The branches are checked in order. Source 4 uses the page tag. A non-empty channel id
        // and name take precedence over source 56, which reports a push item. Everything else uses
        // the plain detail report.
        if (mFrom == 4) {
            NewsBatchReporter.reportNewsDetail(news, readTimer.getDuration(), pageTag);
        } else if (!TextUtils.isEmpty(channelId)
                && !TextUtils.isEmpty(channelName)) {
            NewsBatchReporter
                    .reportNewsDetailWithTypes(news, scenario, readTimer.getDuration(),
                            channelId, channelName);
        } else if (mFrom == 56) {
            NewsBatchReporter.reportPushNewsUpack(news, scenario,
                    readTimer.getDuration(), channelId);
        } else {
            NewsBatchReporter.reportNewsDetail(news, scenario, readTimer.getDuration());
        }
    }

    // 计算滚动浏览百分比 已滚动的内容大小 / 内容总大小(包括未显示部分)
    private void updateScrollPercent() {
        // Example: content height 2000 at scale 1.5 gives a total of 3000. A view height of 1200
        // with scrollY 600 gives 1800, so the depth is 60%. A zero total returns with the value
        // unchanged.
        if (scrollPercent < 100) {
            // webview内容正好显示完时，浏览百分比为100
            int contentHeight = webView.getContentHeight();
            float scale = webView.getScale();
            int webHeight = webView.getHeight();
            int webScroll = webView.getScrollY();

            float totalHeightOfWeb = contentHeight * scale;
            float scrolledHeightOfWeb = webHeight + webScroll;
            if (totalHeightOfWeb == 0) {
                return;
            }
            int per = (int) ((scrolledHeightOfWeb * 100) / totalHeightOfWeb);

            // At the bottom of the page, a load that stopped below 80% records that load progress
            // instead of 100. Because that value stays below 100, later scrolls can still update
            // it.
            if (per >= 100) {
                scrollPercent = 100;
                if (progressState.lastProgress < 80) {
                    scrollPercent = progressState.lastProgress;
                }
            } else {
                scrollPercent = per;
            }
        }
    }

    public int getShareFlag() {
        return shareFlag;
    }

    public int getExtraFlag() {
        return extraFlag;
    }
}
