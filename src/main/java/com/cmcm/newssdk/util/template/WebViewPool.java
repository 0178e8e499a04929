package com.cmcm.newssdk.util.template;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.ui.DetailWebview;

/** One article WebView made ahead of use, with the template already loading, handed out and taken back. */
public class WebViewPool {
    public boolean isUsed = false;
    public int poolIndex = 0;
    private DetailWebview webView;

    public synchronized DetailWebview obtainWebView() {
        if (webView == null) {
            // Made once with the app context, so it can outlive the activity that shows it.
            webView = new DetailWebview(NewsSdk.INSTANCE.getAppContext());
        }
        return webView;
    }

    /** Hands the WebView back for the next article (which sets its own news and title). */
    public synchronized void recycle() {
        if (webView != null) {
            webView.setNeedReSetTitle(true);
        }
        // isUsed is cleared even when no WebView was ever made; obtainWebView never sets it.
        isUsed = false;
    }

    /** Logs what happens to an article's page (4 = shared). */
    public static void updateState(int state, String contentId) {
        Logger.debug("WebViewPool", "state " + state + " of " + contentId);
    }
}
