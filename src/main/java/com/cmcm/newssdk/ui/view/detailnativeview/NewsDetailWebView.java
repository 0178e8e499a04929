/*
 * Overlay page holding a full-size WebView with JavaScript on; the URL given at construction is
 * loaded only when load() is called.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/** A page of the article overlay that shows a web page; the links on it open inside the same page. */
public class NewsDetailWebView extends NewsDetailNativeBaseView {
    private final String url;
    protected WebView webView;

    public NewsDetailWebView(Context context, ONewsScenario scenario, String url) {
        super(context, scenario);
        this.url = url;
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void load() {
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        // super runs first, so the page stops taking events before its WebView is destroyed.
        super.onDestroy();
        webView.destroy();
    }
}
