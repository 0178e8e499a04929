/*
 * Checks that reports reach a StandInNewsServer that each test starts on a free port, routes HTTP
 * through via useAsProxy, and stops afterwards. reports() joins the recorded requests and
 * URL-decodes them so JSON fields can be matched as text. One test drives the feed and article
 * screens and checks act reports plus the x_stimes and x_ctimes counters on the stored row. The
 * others send an upload to a host that hangs up, and a content click through ContentReporter.
 */
package com.cmcm.newssdk.onews.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.cmcm.negativescreen.ui.MainActivitynews;
import com.cmcm.newssdk.onews.ad.NewsBatchReporter;
import com.cmcm.newssdk.onews.ad.NewsItem;
import com.cmcm.newssdk.onews.loader.NewsLoadTask;
import com.cmcm.newssdk.onews.loader.RemoteLoadRequest;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.contents.ContentReporter;
import com.cmcm.newssdk.onews.storage.ONewsProviderManager;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.item.BaseNewsItem;

import host.AppHost;
import host.Screens;
import newsserver.StandInNewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** What the reader sees and does reaches the report host, and the reported rows are marked. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private static final ONewsScenario TOP = ONewsScenario.create((byte) 1, (byte) 1, (byte) 0);
    private StandInNewsServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInNewsServer.start(0).useAsProxy();
        AppHost.wifi(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String reports() throws Exception {
        return URLDecoder.decode(String.join("\n", server.reports()), "UTF-8");
    }

    private static ONews stored(String id) {
        return ONewsProviderManager.getInstance().query_Specific_ONEWS(TOP, id).get(0);
    }

    @Test
    public void feedShowsAndClicksAreReportedAndMarked() throws Exception {
        ActivityController<MainActivitynews> controller = Robolectric.buildActivity(MainActivitynews.class).setup();
        final ListView list = Screens.firstList(controller.get().getWindow().getDecorView());
        Screens.waitFor(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        list.performItemClick(null, 0, 0);
        Screens.waitFor(() -> reports().contains("\"act\":\"2\""));
        assertTrue(reports().contains("\"contentid\":\"top01\""));

        controller.pause();
        Screens.waitFor(() -> reports().contains("\"act\":\"1\""));
        Screens.waitFor(() -> stored("top01").x_stimes() == 1 && stored("top01").x_ctimes() == 1);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one equals the
        // matches even when a match ends the text. For example, two matches give three pieces.
        assertEquals("one tap, one click report", 1, reports().split("\"act\":\"2\"", -1).length - 1);

        // The earlier item click started the article screen. Building and pausing it sends the act
        // 4 report for top01.
        Intent article = shadowOf(controller.get()).getNextStartedActivity();
        Robolectric.buildActivity(NewsOnePageDetailActivity.class, article).setup().pause();
        Screens.waitFor(() -> reports().contains("\"act\":\"4\""));
        assertTrue(reports().contains("\"contentid\":\"top01\",\"cpack\""));
    }

    @Test
    public void aFailedUploadLeavesTheRowsUnmarked() throws Exception {
        new NewsLoadTask().execute(new RemoteLoadRequest(TOP)).get(20, TimeUnit.SECONDS);
        // An anonymous BaseNewsItem wraps the stored top02 row; it has no view of its own.
        NewsItem item = new BaseNewsItem(stored("top02"), TOP) {
            @Override
            public View getView(LayoutInflater inflater, View view, boolean showImage) {
                return null;
            }
        };
        // the upload reaches a host that hangs up without an answer
        try (ServerSocket hangsUp = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // http.proxyPort points the upload at the listening socket, and a backlog of 1 holds
            // its single connection.
            System.setProperty("http.proxyPort", String.valueOf(hangsUp.getLocalPort()));
            NewsBatchReporter.reportNewsList(TOP, Collections.singletonList(item), null);
            // The timeout bounds accept at 20 seconds. Closing the accepted socket ends the
            // exchange with no response.
            hangsUp.setSoTimeout(20000);
            hangsUp.accept().close();
        } finally {
            server.useAsProxy();
        }
        // About one second of repeated waits lets the failed upload's handling run before the
        // counter is read.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            Screens.waitFor(() -> true);
        }
        assertEquals(0, stored("top02").x_stimes());
    }

    @Test
    public void contentStatsGoToTheReportHostAsDmcData() throws Exception {
        new NewsLoadTask().execute(new RemoteLoadRequest(TOP)).get(20, TimeUnit.SECONDS);
        // A click count of 2 appears as click_newssdk in the report, next to the article's id.
        ContentReporter.reportClick(RuntimeEnvironment.getApplication(), 2, stored("top04"));
        Screens.waitFor(() -> reports().contains("table=contents_sdk"));
        assertTrue(reports().contains("\"contentid_newssdk\":\"top04\""));
        assertTrue(reports().contains("\"click_newssdk\":2"));
    }
}
