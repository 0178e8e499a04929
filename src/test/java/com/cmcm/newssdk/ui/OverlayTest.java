package com.cmcm.newssdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.manager.NewsViewManager;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsDetailWebView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailView;
import com.cmcm.newssdk.ui.view.detailnativeview.NewsOnePageDetailsWebView;

import host.AppHost;
import host.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/** Articles opened as views in the window overlay: the view stack pushes on open and pops on back. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private static final ONewsScenario TOP = ONewsScenario.create((byte) 1, (byte) 1, (byte) 0);

    private static ONews news(String id, String action) {
        return new ONews().contentid(id).action(action).title("Top: " + id).source("Top Wire").body("<p>" + id + "</p>")
                .originalurl("http://cr.m.newsportal.example/page/" + id + ".html");
    }

    @Test
    public void overlayOpensArticleViewsAndBackPopsThem() throws Exception {
        AppHost.wifi(true);
        ShadowSettings.setCanDrawOverlays(true);
        NewsViewManager views = NewsViewManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(NewsUISdk.INSTANCE.openOnewsWithSource(RuntimeEnvironment.getApplication(), TOP, news("top03", "0x02"), 50, true));
        Screens.waitFor(() -> views.getCount() == 1);
        assertTrue(views.getTopView() instanceof NewsOnePageDetailView);

        android.view.ViewParent parent = views.getTopView().getParent();
        while (!(parent instanceof NewsDetailNativeContainerView)) {
            parent = parent.getParent();
        }
        NewsDetailNativeContainerView container = (NewsDetailNativeContainerView) parent;
        container.openBrowser("http://cr.m.newsportal.example/page/top03.html");
        assertEquals(2, views.getCount());
        assertTrue(views.getTopView() instanceof NewsDetailWebView);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        container.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, views.getCount());
        container.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(0, NewsViewManager.getInstance(RuntimeEnvironment.getApplication()).getCount());

        assertTrue(NewsUISdk.INSTANCE.openOnewsWithSource(RuntimeEnvironment.getApplication(), TOP, news("tec03", "0x01"), 50, true));
        NewsViewManager again = NewsViewManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(again.getTopView() instanceof NewsOnePageDetailsWebView);
    }
}
