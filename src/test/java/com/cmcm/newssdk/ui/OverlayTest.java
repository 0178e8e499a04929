/*
 * Drives the window-overlay article screens end to end against a server started once for the
 * class. One test opens an article into NewsViewManager's stack and checks the host title colour.
 * It then watches its ad slot and related list fill once the ad setup changes, and pushes and pops
 * views with a related click, openBrowser and back keys. It closes an overlay by its back button
 * and checks that EventManager dropped it. Finally it opens an article offline and reloads it by
 * refresh. Screens.waitFor and explicit looper idles give background loads time to post their
 * results.
 */
package com.cmcm.newssdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.manager.NewsViewManager;
import com.cmcm.newssdk.onews.event.EventManager;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.sdk.ONewsDetailsPageStyle;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsDetailWebView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailsWebView;

import host.AppHost;
import host.RecordingWebView;
import host.Screens;
import host.StandInServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/** Articles opened as views in the window overlay: their ad slots fill as ads arrive, the view stack pushes on open and pops on back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class OverlayTest {
    /**
     * Started before the first test of the class and stopped after the last, so every open here
     * goes through the same server.
     */
    @ClassRule
    public static final StandInServer server = new StandInServer();
    private static final ONewsScenario TOP = ONewsScenario.create((byte) 1, (byte) 1, (byte) 0);

    /**
     * Builds an article whose id runs through its title, body and original URL, so each open can
     * be traced by id, as in the final setArticle check.
     */
    private static ONews news(String id, String action) {
        return new ONews().contentid(id).action(action).title("Top: " + id).source("Top Wire").body("<p>" + id + "</p>")
                .originalurl("http://cr.m.newsportal.example/page/" + id + ".html");
    }

    @Test
    public void overlayOpensArticleViewsAndBackPopsThem() throws Exception {
        AppHost.wifi(true);
        // Robolectric reports the draw-over-other-apps permission as granted from here on.
        ShadowSettings.setCanDrawOverlays(true);
        // no ad for the article page yet
        NewsSdk.INSTANCE.initAdSdk(RuntimeEnvironment.getApplication(), "fast4g", "fast4g", "1001", "", "1003", "", null);
        NewsViewManager views = NewsViewManager.getInstance(RuntimeEnvironment.getApplication());
        // the host's own title bar colour stays through the article's theme and load
        NewsUISdk.INSTANCE.setONewsDetailsPageStyle(new ONewsDetailsPageStyle() {
            {
                // Instance initializer of the anonymous style; this colour is read back from
                // rl_actionbar after the article has loaded.
                titleBackgroundColor = 0xFF3366CC;
            }
        });
        assertTrue(NewsUISdk.INSTANCE.openOnewsWithSource(RuntimeEnvironment.getApplication(), TOP, news("top03", "0x02"), 50, true));
        // Both must hold: the view is pushed first, and its web view is looked up inside it.
        Screens.waitFor(() -> views.getCount() == 1 && ArticleTest.webView(views.getTopView()) != null);
        assertTrue(views.getTopView() instanceof NewsOnePageDetailView);

        // its ad slot and its related list, which found no ad, take the ads as they arrive
        View article = views.getTopView();
        // After the template is marked loaded, the related list gets children, which the wait
        // below relies on.
        ArticleTest.templateLoaded(ArticleTest.webView(article));
        ViewGroup related = (ViewGroup) article.findViewById(R.id.relatednews_layout);
        ViewGroup slot = (ViewGroup) article.findViewById(R.id.ad_layout);
        Screens.waitFor(() -> related.getChildCount() > 0);
        NewsDetailNativeContainerView container = containerOf(article);
        assertEquals(0xFF3366CC, ((ColorDrawable) container.findViewById(R.id.rl_actionbar).getBackground()).getColor());
        // Cleared once checked, since NewsUISdk.INSTANCE outlives this test and would carry the
        // colour into later opens.
        NewsUISdk.INSTANCE.setONewsDetailsPageStyle(null);
        // The related list has rows but no R.id.item among them, and the ad slot is empty: no ad
        // has been placed yet.
        assertNull(related.findViewById(R.id.item));
        assertEquals(0, slot.getChildCount());
        // The same call again with "1002" in place of "1003"; the views already on screen must
        // then pick up ads without being reopened.
        NewsSdk.INSTANCE.initAdSdk(RuntimeEnvironment.getApplication(), "fast4g", "fast4g", "1001", "", "1002", "", null);
        Screens.waitFor(() -> slot.getChildCount() > 0 && related.findViewById(R.id.item) != null);

        // One ACTION_DOWN back event, reused for every pop below.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // a related article opens on top; back returns to this one, which still works on its own page
        View page = ArticleTest.webView(article);
        // Clicking the first related row pushes a second view, so the count goes from 1 to 2.
        related.getChildAt(0).performClick();
        assertEquals(2, views.getCount());
        container.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(article, views.getTopView());
        // openBrowser pushes a NewsDetailWebView on the same stack, so the count is 2 again.
        container.openBrowser("http://cr.m.newsportal.example/page/top03.html");
        assertEquals(2, views.getCount());
        assertTrue(views.getTopView() instanceof NewsDetailWebView);

        container.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, views.getCount());
        // The last pop empties the stack, and the article's web view is detached from its parent.
        container.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, NewsViewManager.getInstance(RuntimeEnvironment.getApplication()).getCount());
        assertNull(page.getParent());
        // Runs whatever the pops posted before the next open starts.
        shadowOf(Looper.getMainLooper()).idle();

        // With a different action this opens a NewsOnePageDetailsWebView, and it is on top at
        // once, without waiting.
        assertTrue(NewsUISdk.INSTANCE.openOnewsWithSource(RuntimeEnvironment.getApplication(), TOP, news("tec03", "0x01"), 50, true));
        NewsViewManager again = NewsViewManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(again.getTopView() instanceof NewsOnePageDetailsWebView);
        // closed with its back button, the overlay no longer takes events
        NewsDetailNativeContainerView closed = containerOf(again.getTopView());
        shadowOf(Looper.getMainLooper()).idle();
        closed.findViewById(R.id.rl_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener list is private, so it is read by reflection; a closed container still in
        // it would go on getting events.
        java.lang.reflect.Field listeners = EventManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertFalse(((java.util.Collection<?>) listeners.get(EventManager.getInstance())).contains(closed));

        // opened offline it shows the no-network page; refresh with the network back loads the article
        AppHost.wifi(false);
        assertTrue(NewsUISdk.INSTANCE.openOnewsWithSource(RuntimeEnvironment.getApplication(), TOP, news("top05", "0x02"), 50, true));
        View offline = NewsViewManager.getInstance(RuntimeEnvironment.getApplication()).getTopView();
        NewsDetailNativeContainerView failed = containerOf(offline);
        // Taken before the network returns, so the same web view must take the reload.
        DetailWebview web = ArticleTest.webView(offline);
        ArticleTest.templateLoaded(web);
        Screens.waitFor(() -> failed.findViewById(R.id.detail_err_view).getVisibility() == View.VISIBLE);
        AppHost.wifi(true);
        failed.findViewById(R.id.news_button_refresh).performClick();
        // loadedUrls joins every URL with newlines, so contains finds the script among all the
        // loads.
        Screens.waitFor(() -> RecordingWebView.loadedUrls(web).contains("javascript:setArticle('top05')"));
    }

    private static NewsDetailNativeContainerView containerOf(View view) {
        android.view.ViewParent parent = view.getParent();
        while (!(parent instanceof NewsDetailNativeContainerView)) {
            parent = parent.getParent();
        }
        return (NewsDetailNativeContainerView) parent;
    }
}
