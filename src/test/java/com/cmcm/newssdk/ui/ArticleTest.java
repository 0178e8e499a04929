/*
 * Opens the SDK's native article screen for a cached top-list item and drives it under
 * Robolectric, with RecordingWebView as the WebView shadow so the JavaScript URLs sent to the page
 * can be read back. open asks NewsUISdk to open the item and builds the activity from the intent
 * it starts. page finds the DetailWebview the screen adds and fires the template's page-finished
 * event itself, since Robolectric's WebView does not load pages. bridge calls the onews JavaScript
 * interface by reflection. The tests cover body and images, related news, the menu, font, share
 * and back, WebView pools, and the offline error view with retry.
 */
package com.cmcm.newssdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.app.Dialog;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.manager.WebViewPoolManager;
import com.cmcm.newssdk.util.SDKConfigManager;
import com.cmcm.newssdk.util.template.WebViewPool;
import com.cmcm.newssdk.util.SpHelper;
import com.cmcm.newssdk.onews.event.EventPoster;
import com.cmcm.newssdk.onews.loader.NewsLoadTask;
import com.cmcm.newssdk.onews.loader.RemoteLoadRequest;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.ONewsProviderManager;

import host.AppHost;
import host.RecordingWebView;
import host.Screens;
import host.StandInServer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/** The native article screen opened from a news item, against the stand-in news server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the SDK's singletons carry state from test to test
public class ArticleTest {
    @ClassRule
    public static final StandInServer server = new StandInServer();
    private static final ONewsScenario TOP = ONewsScenario.create((byte) 1, (byte) 1, (byte) 0);

    @Before
    public void online() {
        AppHost.wifi(true);
    }

    /**
     * Depth-first search of the view tree. It returns the first DetailWebview found, or null while
     * none has been added, which page relies on while it waits.
     */
    static DetailWebview webView(View view) {
        if (view instanceof DetailWebview) {
            return (DetailWebview) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DetailWebview found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The article's WebView once the fragment holds it, with its template loaded. */
    static DetailWebview page(NewsOnePageDetailActivity activity) throws Exception {
        Screens.waitFor(() -> webView(activity.getWindow().getDecorView()) != null);
        DetailWebview web = webView(activity.getWindow().getDecorView());
        templateLoaded(web);
        return web;
    }

    /** What the device's WebView does once the template page has loaded. */
    static void templateLoaded(DetailWebview web) {
        // Calls onPageFinished with the template URL, as a device would after loading it, so the
        // screen goes on to send the article.
        shadowOf(web).getWebViewClient().onPageFinished(web, DetailWebview.TEMPLATE_URL);
    }

    /** Calls the app's JS bridge as the page's script does. */
    static String bridge(WebView web, String method, String arg) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("onews");
        // Looks up a one-String method on the interface object's own class. setAccessible lets a
        // non-public method be called, and a null result becomes the text null.
        java.lang.reflect.Method m = bridge.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        return String.valueOf(m.invoke(bridge, arg));
    }

    private static int actionBarColor(NewsOnePageDetailActivity activity) {
        // The action bar background must be a ColorDrawable; any other drawable type throws
        // ClassCastException here.
        return ((ColorDrawable) activity.findViewById(R.id.rl_actionbar).getBackground()).getColor();
    }

    private static ONews listedNews(String id) throws Exception {
        // Refreshes the top list first so the row is in the cache; get(0) fails when the id is
        // missing.
        new NewsLoadTask().execute(new RemoteLoadRequest(TOP)).get(20, TimeUnit.SECONDS);
        return ONewsProviderManager.getInstance().query_Specific_ONEWS(TOP, id).get(0);
    }

    private static NewsOnePageDetailActivity open(ONews news) {
        assertTrue(NewsUISdk.INSTANCE.openOnews(RuntimeEnvironment.getApplication(), TOP, news));
        // openOnews only starts the screen. The intent is taken from the application's started
        // list and built into a live activity with setup.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(NewsOnePageDetailActivity.class, intent).setup().get();
    }

    @Test
    public void articleBodyReachesThePage() throws Exception {
        NewsOnePageDetailActivity activity = open(listedNews("top03"));
        DetailWebview web = page(activity);
        // setArticle is sent after the template has finished, and the title also appears among the
        // loaded JavaScript URLs.
        Screens.waitFor(() -> RecordingWebView.loadedUrls(web).contains("javascript:setArticle('top03')"));
        assertTrue(RecordingWebView.loadedUrls(web).contains("Top: Election today"));
        assertTrue(bridge(web, "getArticle", "top03").contains("Election is the story"));
        assertTrue(web.hasTextOnly());

        Object bridge = shadowOf(web).getJavascriptInterface("onews");
        // requestImage takes an image URL, an element id and a flag. Its answer reaches the page
        // as setDomImg for the same id, img_0.
        java.lang.reflect.Method requestImage = bridge.getClass().getDeclaredMethod("requestImage", String.class, String.class, boolean.class);
        requestImage.setAccessible(true);
        requestImage.invoke(bridge, "http://cr.m.newsfeed.example/img/top03_body.png", "img_0", false);
        Screens.waitFor(() -> RecordingWebView.loadedUrls(web).contains("javascript:setDomImg('img_0'"));
    }

    @Test
    public void relatedNewsMenuShareAndBack() throws Exception {
        NewsOnePageDetailActivity activity = open(listedNews("top03"));
        page(activity);
        final ViewGroup related = (ViewGroup) activity.findViewById(R.id.relatednews_layout);
        // Waits until the related list holds at least five children; its first child leads to
        // top01.
        Screens.waitFor(() -> related.getChildCount() >= 5);
        related.getChildAt(0).performClick();
        Intent relatedIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals("top01", ((ONews) relatedIntent.getSerializableExtra(":news")).contentid());

        activity.findViewById(R.id.rl_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.popup_menu_night_layout).performClick();
        assertTrue(NewsUISdk.INSTANCE.isEnableDefineMode());
        // Night mode is stored as 1 under night_mode and the action bar turns 0xFF1B1B1B. The
        // later toggle brings it back to white.
        assertEquals(1, SpHelper.getInstance().getInt("night_mode", 0));
        Screens.waitFor(() -> actionBarColor(activity) == 0xFF1B1B1B);

        activity.findViewById(R.id.rl_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_font_layout).performClick();
        Dialog font = ShadowDialog.getLatestDialog();
        font.findViewById(R.id.ll_large).performClick();
        font.findViewById(R.id.btn_done).performClick();
        // Idling the main looper runs the work the done click posted, so the font value of 3 for
        // large can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(3, SDKConfigManager.getInstance(activity).getNewsSelectFont());
        // a size picked and then left with back is not kept
        activity.findViewById(R.id.rl_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_font_layout).performClick();
        Dialog font2 = ShadowDialog.getLatestDialog();
        font2.findViewById(R.id.ll_small).performClick();
        font2.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The up event carries FLAG_TRACKING because Dialog treats back as pressed only on a
        // tracked, uncancelled key-up; without it the dialog would stay open.
        font2.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(font2.isShowing());
        assertEquals(3, SDKConfigManager.getInstance(activity).getNewsSelectFont());

        activity.findViewById(R.id.rl_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_menu_night_layout).performClick();
        Screens.waitFor(() -> actionBarColor(activity) == 0xFFFFFFFF);

        activity.findViewById(R.id.rl_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share screen is a chooser, so the sent intent sits inside its EXTRA_INTENT.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://cr.m.newsportal.example/share/top03"));

        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewPoolsGoBackInAnyOrder() {
        WebViewPoolManager pools = WebViewPoolManager.getInstance();
        int count = pools.getPoolCount();
        WebViewPool first = pools.getWebViewPool();
        WebViewPool second = pools.getWebViewPool();
        // the first article closes before the second
        assertTrue(pools.removeWebViewPool(first.poolIndex));
        assertTrue(pools.removeWebViewPool(second.poolIndex));
        assertEquals(count, pools.getPoolCount());
    }

    @Test
    public void withoutNetworkTheErrorViewShowsAndRetryLoads() throws Exception {
        ONews news = listedNews("top05");
        AppHost.wifi(false);
        NewsOnePageDetailActivity activity = open(news);
        // Opened with wifi off, the screen shows the error view and its no-network part instead of
        // the page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_err_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_net).getVisibility());
        // an article marked read hides more: share then sits at the end, not over back
        EventPoster.postNewsReadState(true);
        Screens.waitFor(() -> activity.findViewById(R.id.rl_more).getVisibility() == View.GONE
                && activity.findViewById(R.id.rl_share).getRight() == activity.findViewById(R.id.rl_actionbar).getWidth());

        // Wifi is back before the retry, so the refresh button loads the article and the WebView
        // appears as on a normal open.
        AppHost.wifi(true);
        activity.findViewById(R.id.news_button_refresh).performClick();
        Screens.waitFor(() -> activity.findViewById(R.id.detail_err_view).getVisibility() == View.GONE);
        DetailWebview web = page(activity);
        Screens.waitFor(() -> RecordingWebView.loadedUrls(web).contains("javascript:setArticle('top05')"));
    }
}
