/*
 * Runs the SDK's news loading against the StandInServer class rule, with wifi switched on before
 * each test. load pushes one request through a NewsLoadTask and waits up to 20 seconds for its
 * LoadResult. loadDetail does the same for article bodies through an ONewsDetailLoader and a
 * latch. The tests check remote refresh and load-more, what ONewsProviderManager then holds in its
 * cache, reuse of a stored answer within its TTL, related news, preview and offline prefetch, and
 * direct NewsSdk calls. Most tests use a different category byte.
 */
package com.cmcm.newssdk.onews.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.ONewsProviderManager;
import com.cmcm.newssdk.util.SpHelper;

import host.AppHost;
import host.StandInServer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The SDK's news data path against the stand-in news server: lists, pages, articles, related news and the cache. */
@RunWith(RobolectricTestRunner.class)
public class DataPathTest {
    @ClassRule
    public static final StandInServer server = new StandInServer();

    @Before
    public void onWifi() {
        AppHost.wifi(true);
    }


    /**
     * Fixes the first two scenario bytes at 1 so scenarios differ only by category.
     */
    private static ONewsScenario scenario(int category) {
        return ONewsScenario.create((byte) 1, (byte) 1, (byte) category);
    }

    static LoadResult load(BaseLoadRequest request) throws Exception {
        // The task's result is loosely typed, hence the cast. The timeout makes a stalled load
        // fail the test after 20 seconds instead of hanging it.
        return (LoadResult) new NewsLoadTask().execute(request).get(20, TimeUnit.SECONDS);
    }

    private static List<String> ids(List<ONews> news) {
        List<String> ids = new ArrayList<String>();
        for (ONews n : news) {
            ids.add(n.contentid());
        }
        return ids;
    }

    @Test
    public void refreshThenLoadMoreBringsTheNextPageAndCachesIt() throws Exception {
        ONewsScenario top = scenario(0);
        LoadResult first = load(new RemoteLoadRequest(top));
        assertEquals(10, first.getNews().size());
        assertEquals("top01", first.getNews().get(0).contentid());

        // The refresh wrote its ten rows to the cache. Queried with Integer.MIN_VALUE and 20, they
        // come back in the same order as the remote result.
        List<ONews> cached = ONewsProviderManager.getInstance().query_CACHED_ONEWS(top, Integer.MIN_VALUE, 20);
        assertEquals(ids(first.getNews()), ids(cached));
        assertEquals("Lyon", NewsSdk.INSTANCE.getServiceCityName(top));

        // Load-more continues from the x_seq of the last cached row. The next page adds five rows,
        // so the cache grows from 10 to 15.
        int lastSeq = cached.get(cached.size() - 1).x_seq();
        LoadResult more = load(new RemoteLoadRequest(top).asLoadMore(lastSeq));
        assertEquals(Arrays.asList("top10", "top11", "top12", "top13", "top14"), ids(more.getNews()));
        assertEquals(15, ONewsProviderManager.getInstance().query_CACHED_ONEWS(top, Integer.MIN_VALUE, 20).size());

        CachedLoadRequest cachedRequest = new CachedLoadRequest(top);
        // With a limit of 5 the cached load returns the first five rows in stored order, with the
        // ad row ad01 between top02 and top03.
        cachedRequest.setLimit(5);
        assertEquals(Arrays.asList("top01", "top02", "ad01", "top03", "top04"), ids(load(cachedRequest).getNews()));
    }

    @Test
    public void aCachedLoadListsTheStickRowFirstAndOnce() throws Exception {
        ONewsScenario tec = scenario(6);
        load(new RemoteLoadRequest(tec));
        // tec02 is listed ahead of tec01 and appears only once, not again at its own place in the
        // list.
        assertEquals(Arrays.asList("tec02", "tec01", "tec03"), ids(load(new CachedLoadRequest(tec)).getNews()));
    }

    @Test
    public void storedAnswerWithinItsTtlIsNotAskedAgain() throws Exception {
        ONewsScenario ent = scenario(3);
        load(new RemoteLoadRequest(ent));
        // The second refresh falls within the stored answer's TTL. After clearFirstPage the
        // request comes back empty, because the server is not asked again.
        load(new RemoteLoadRequest(ent));
        RemoteLoadRequest again = new RemoteLoadRequest(ent);
        again.clearFirstPage();
        LoadResult result = load(again);
        assertTrue(result.getNews().isEmpty());
    }

    @Test
    public void articleBodyComesFromTheServerOnceThenFromTheStore() throws Exception {
        ONewsScenario pol = scenario(1);
        load(new RemoteLoadRequest(pol));
        // A list load stores each row with an empty body; only the detail request below fills it.
        assertEquals("", ONewsProviderManager.getInstance().query_Specific_ONEWS(pol, "pol02").get(0).body());

        assertTrue(loadDetail(pol, "pol02").contains("Budget is the story"));
        // With the server stopped, the second detail load can only take the body from the store.
        // restart runs in finally so that a failure here does not leave the class rule's server
        // down for the other tests.
        server.stop();
        try {
            assertTrue(loadDetail(pol, "pol02").contains("Budget is the story"));
        } finally {
            server.restart();
        }
    }

    private static String loadDetail(ONewsScenario scenario, String id) throws Exception {
        // The callback runs off the test thread. The latch's countDown and await order the add
        // before results is read.
        final List<DetailLoadResult> results = new ArrayList<DetailLoadResult>();
        final CountDownLatch done = new CountDownLatch(1);
        DetailRequest request = new DetailRequest(scenario);
        request.getContentIds().add(id);
        new ONewsDetailLoader() {
            @Override
            protected void onLoadResultInBackground(DetailLoadResult result) {
                results.add(result);
                done.countDown();
            }
        }.execute(request);
        // await returns false on timeout, and the assertion turns that into a clear failure
        // instead of an index error on an empty list.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return results.get(0).getNews().get(0).body();
    }

    @Test
    public void relatedNewsAreOthersOfTheSameCategory() throws Exception {
        // Built from top01 and byte 0, the result holds other rows of the top category but not
        // top01 itself.
        LoadResult related = load(new RelatedLoadRequest(scenario(0)).build("top01", (byte) 0));
        assertEquals(Arrays.asList("top02", "top03", "top04"), ids(related.getNews()));
    }

    @Test
    public void directCallsOfTheSdk() throws Exception {
        assertEquals(2, NewsSdk.INSTANCE.getCitys().cityList().size());
        assertEquals(1, NewsSdk.INSTANCE.getTimeOutConfig().getCfgDataList().size());
        assertTrue(NewsSdk.INSTANCE.requestChannels().contains("Entertainment"));
        assertEquals("http://cr.m.newsfeed.example/video/top01.mp4", NewsSdk.INSTANCE.getVideoUrl("top01", "p").getUrl());
        assertEquals(2, NewsSdk.INSTANCE.getRecommandNews(scenario(2), "soc01", null).newsList().size());

        ONewsScenario spo = scenario(4);
        load(new RemoteLoadRequest(spo));
        List<ONews> cached = ONewsProviderManager.getInstance().query_CACHED_ONEWS(spo, Integer.MIN_VALUE, 10);
        // Deleting the first cached row leaves one row fewer. clearNews then also drops the stored
        // service city, so its name reads null.
        assertTrue(NewsSdk.INSTANCE.deleteSingleONews(spo, cached.get(0)));
        assertEquals(cached.size() - 1, ONewsProviderManager.getInstance().query_CACHED_ONEWS(spo, Integer.MIN_VALUE, 10).size());
        assertEquals("Lyon", NewsSdk.INSTANCE.getServiceCityName(spo));
        NewsSdk.INSTANCE.clearNews(spo);
        assertNull(NewsSdk.INSTANCE.getServiceCityName(spo));

        NewsSdk.INSTANCE.changeNewsLanguage("fr_FR");
        assertEquals("fr_FR", SpHelper.getInstance().getString("declear_lan", ""));
        // Set back to en_US so the changed language does not stay with the SDK instance for what
        // runs later.
        NewsSdk.INSTANCE.changeNewsLanguage("en_US");
    }

    @Test
    public void failuresTheCodeChecks() throws Exception {
        // For top02 the video answer carries ret 1, and getVideoUrl hands that back.
        assertEquals(1, NewsSdk.INSTANCE.getVideoUrl("top02", "p").getRet());

        AppHost.wifi(false);
        // loadRemote runs directly on the test thread. With wifi off it reports a network error
        // and an empty list rather than throwing.
        DetailLoadResult offline = NewsLoadTask.loadRemote(new RemoteLoadRequest(scenario(6)));
        assertTrue(offline.isNetworkError());
        assertTrue(offline.getNews().isEmpty());
    }

    @Test
    public void previewNewsAndOfflinePrefetch() throws Exception {
        ONewsScenario soc = scenario(2);
        load(new RemoteLoadRequest(soc));
        final CountDownLatch prefetched = new CountDownLatch(1);
        new ONewsDetailLoader() {
            @Override
            protected void onLoadResultInBackground(DetailLoadResult result) {
                prefetched.countDown();
            }
        }.execute(new DetailRequest(soc).offline(2));
        assertTrue(prefetched.await(20, TimeUnit.SECONDS));
        List<ONews> stored = ONewsProviderManager.getInstance().query_CACHED_ONEWS(soc, Integer.MIN_VALUE, 10);
        assertTrue(stored.get(0).body().contains("Schools is the story"));
        assertTrue(stored.get(1).body().contains("Housing is the story"));
        assertEquals("", stored.get(2).body());

        NewsSdk.INSTANCE.setSupportedScenario(Arrays.asList(soc));
        final List<ONews> preview = new ArrayList<ONews>();
        NewsSdk.INSTANCE.getPreviewNews(2, preview::addAll);
        // The rows arrive through the callback, so the wait polls until two are in.
        host.Screens.waitFor(() -> preview.size() == 2);
        assertEquals("soc01", preview.get(0).contentid());

        // three cached, five asked for: the server's news lead and all three cached ones fill up
        final List<ONews> more = new ArrayList<ONews>();
        NewsSdk.INSTANCE.getPreviewNews(5, more::addAll);
        host.Screens.waitFor(() -> !more.isEmpty());
        assertEquals(5, more.size());
        assertEquals("soc03", more.get(4).contentid());
    }
}
