package com.cmcm.newssdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.newssdk.onews.event.EventPoster;
import com.cmcm.newssdk.onews.model.ONews;

/**
 * The article WebView: it holds the article template (assets/onews_detail_template.html) and the bridge
 * ("onews") through which the page says it is ready, asks for the article body and its images, and
 * passes image clicks, links, its height and scrolling back to the app.
 */
public class DetailWebview extends WebView {
    public static final String TEMPLATE_URL = "file:///android_asset/onews_detail_template.html";

    public long loadStartTime = 0;
    private ONews news;
    /**
     * Volatile because the bridge methods run on a WebView background thread, not the UI thread.
     */
    private volatile boolean pageReady = false;
    private volatile boolean textOnly = false;
    private boolean needReSetTitle = true;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public DetailWebview(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "onews");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the template finishing counts. Whichever comes first, this or the script's
                // onPageReady, marks the page ready.
                if (TEMPLATE_URL.equals(url)) {
                    pageReady = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation goes to the browser event, so this WebView always stays on the
                // template.
                EventPoster.postOpenBrowser(url);
                return true;
            }
        });
        // The template starts loading at construction; its body comes later through getArticle.
        loadUrl(TEMPLATE_URL);
    }

    public ONews getONews() {
        return news;
    }

    /** A new article: its body is set in the page again. */
    public void setONews(ONews news) {
        this.news = news;
        // textOnly goes back to false until the page fetches the new article's body.
        textOnly = false;
    }

    public boolean isPageReady() {
        return pageReady;
    }

    public boolean hasTextOnly() {
        return textOnly;
    }

    public String getShareUrl() {
        // No news gives "" here, but getOrignalNewsUrl gives null.
        return news == null ? "" : news.url();
    }

    public String getOrignalNewsUrl() {
        return news == null ? null : news.originalurl();
    }

    public boolean isNeedReSetTitle() {
        return needReSetTitle;
    }

    public void setNeedReSetTitle(boolean needReSetTitle) {
        this.needReSetTitle = needReSetTitle;
    }

    /** What the template's script calls. */
    class Bridge {
        @JavascriptInterface
        public void onPageReady() {
            pageReady = true;
        }

        /** The body of the article setArticle(contentId) names, once it is this WebView's article. */
        @JavascriptInterface
        public String getArticle(String contentId) {
            // Read once into a local, since the UI thread can swap news while this runs.
            ONews current = news;
            // A request naming another article, such as one from a page still showing the previous
            // article, gets "" and leaves textOnly alone.
            if (current == null || !current.contentid().equals(contentId)) {
                return "";
            }
            // Marks that the current article's body was handed to the page.
            textOnly = true;
            return current.body() == null ? "" : current.body();
        }

        @JavascriptInterface
        public void requestImage(String url, String imgId, boolean lazy) {
            EventPoster.postSetImage(url, imgId, lazy);
        }

        @JavascriptInterface
        public void onImageClick(int index) {
            // The tapped index becomes the gallery's starting image.
            NewsOnePageDetailActivity.startGalleryActivity(getContext(), news, index, false);
        }

        /** "Read source": the article's original page. */
        @JavascriptInterface
        public void openSource() {
            // Null when no article is set.
            EventPoster.postOpenBrowser(getOrignalNewsUrl());
        }

        @JavascriptInterface
        public void onHeight(int height) {
            EventPoster.postSetWebViewHeight(height);
        }

        /** 1 = scrolled up, 2 = down. */
        @JavascriptInterface
        public void onScroll(int direction) {
            EventPoster.postScroll(direction);
        }
    }
}
