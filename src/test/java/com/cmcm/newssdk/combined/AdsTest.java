/*
 * Exercises the feed and article ad slots under Robolectric, with ad answers served through the
 * StandInServer class rule. adRow turns wifi on, opens the feed screen and returns the third
 * adapter row, which the first and last tests treat as the ad row. The click tests read the
 * screens they started from the application's shadow.
 */
package com.cmcm.newssdk.combined;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.negativescreen.ui.MainActivitynews;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.NativeAdProvider;
import com.cmcm.orion.picks.api.OrionNativeAd;
import com.cmcm.orion.picks.click.ClickHandler;
import com.cmcm.orion.picks.core.AdResult;
import com.cmcm.orion.picks.core.data.NativeAdInfo;
import com.sun.net.httpserver.HttpServer;

import host.AppHost;
import host.Screens;
import host.StandInServer;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Ad slots of the feed and the articles, filled from the stand-in ad network. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @ClassRule
    public static final StandInServer server = new StandInServer();

    /**
     * Waits until the adapter holds at least three rows, because getView at position 2 on a
     * shorter adapter would fail.
     */
    private static View adRow() throws Exception {
        AppHost.wifi(true);
        MainActivitynews activity = Robolectric.buildActivity(MainActivitynews.class).setup().get();
        final ListView list = Screens.firstList(activity.getWindow().getDecorView());
        Screens.waitFor(() -> list.getAdapter().getCount() >= 3);
        return list.getAdapter().getView(2, null, list);
    }

    @Test
    public void feedAdRowShowsTheLoadedAdAndItsClickIsHandled() throws Exception {
        View row = adRow();
        assertEquals("Fast VPN", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertEquals("Browse safely on any network.", ((TextView) row.findViewById(R.id.item_body)).getText().toString());
        assertEquals("Install", ((TextView) row.findViewById(R.id.item_big_btn)).getText().toString());

        // One click records a result keyed by ad id 1001 and the title, and starts the store
        // screen read next.
        row.findViewById(R.id.item_big_btn).performClick();
        assertTrue(AdResult.records().contains("click:1001:Fast VPN"));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.vpn", store.getDataString());
    }

    @Test
    public void articleAdSlotFills() throws Exception {
        Screens.waitFor(() -> true);
        RelativeLayout slot = new RelativeLayout(RuntimeEnvironment.getApplication());
        // appendAdView returns null until an ad can fill the slot, so the wait keeps retrying the
        // call with an empty extras map.
        Screens.waitFor(() -> NativeAdProvider.getInstance().appendAdView(slot, new HashMap<String, String>()) != null);
        assertEquals("Travel Deals", ((TextView) slot.findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void aTrackingAddressIsFollowedToTheStoreOnceThenReused() throws Exception {
        final AtomicInteger asked = new AtomicInteger();
        HttpServer tracker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tracker.createContext("/click", exchange -> {
            asked.incrementAndGet();
            exchange.getResponseHeaders().set("Location", "market://details?id=com.example.photo");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        tracker.start();
        // The tracker listens on a free port of 127.0.0.1. This standard networking property makes
        // connections to that host skip the configured HTTP proxy, so the taps reach the tracker
        // directly.
        System.setProperty("http.nonProxyHosts", "127.0.0.1");
        try {
            NativeAdInfo ad = new NativeAdInfo("1001", new JSONObject().put("title", "Photo Lab").put("pkg", "com.example.photo")
                    .put("pkg_url", "http://127.0.0.1:" + tracker.getAddress().getPort() + "/click"));
            // On both taps the store address from the redirect's Location header must open. The
            // counter checked afterwards shows the tracker was asked only on the first tap.
            for (int tap = 0; tap < 2; tap++) {
                ClickHandler.handle(RuntimeEnvironment.getApplication(), "1001", ad, "", new HashMap<String, String>(), () -> { });
                final String[] opened = {null};
                Screens.waitFor(() -> (opened[0] = openedAddress()) != null);
                assertEquals("market://details?id=com.example.photo", opened[0]);
            }
            assertEquals(1, asked.get());
        } finally {
            // Runs even when an assertion fails, so useAsProxy is called again after the property
            // change and the tracker's port is released.
            server.get().useAsProxy();
            tracker.stop(0);
        }
    }

    /** The address of the newest started screen that opens one (the loading screen has none). */
    private static String openedAddress() {
        // Each getNextStartedActivity call takes one recorded intent off the list. Intents without
        // data are passed over and thereby consumed, and null comes back once the list is empty.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.getData() != null) {
                return started.getDataString();
            }
        }
        return null;
    }

    @Test
    public void withoutAnAdTheSlotKeepsItsPlaceholder() throws Exception {
        NewsSdk.INSTANCE.initAdSdk(RuntimeEnvironment.getApplication(), "fast4g", "fast4g", "1003", "", "1003", "", null);
        View row = adRow();
        assertNull(row.findViewById(R.id.item_title));
        // A row without layout params counts as height 0, the same as a collapsed placeholder.
        assertEquals(0, row.getLayoutParams() == null ? 0 : row.getLayoutParams().height);
        // a view handed to an ad that never loaded is taken without a crash
        new OrionNativeAd("1003").registerViewForInteraction(row);
    }
}
