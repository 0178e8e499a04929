/*
 * Checks the ways NewsUISdk opens a news item by its action. Tech item "tec03" starts
 * NewsWebViewDetailActivity on its original URL, and a load error there reaches the bad-news
 * reporter. An SSL error shows a dialog whose negative button cancels the handler. Other tests
 * hand an item to a registered close listener as a browsable VIEW intent, build a one-page detail
 * intent, let a custom opener claim an item, and finish registered detail activities.
 */
package com.cmcm.newssdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.sdk.BadNewsInfo;
import com.cmcm.newssdk.onews.sdk.BadUrlReport;

import host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A news item of action 0x01 opens its original page in the WebView screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Scenario shared by every open in both tests; the notification-model check at the end reads
     * it back by its string value.
     */
    private static final ONewsScenario TECH = ONewsScenario.create((byte) 1, (byte) 1, (byte) 6);

    @Test
    public void originalPageLoadsAndALoadErrorIsReported() {
        AppHost.wifi(true);
        final List<BadNewsInfo> bad = new ArrayList<BadNewsInfo>();
        // Collects every report so the count and its fields can be checked after the error.
        NewsSdk.INSTANCE.setBadNewsReport(bad::add);
        ONews news = new ONews().contentid("tec03").action("0x01").title("Tech: Robot today")
                .originalurl("http://cr.m.newsportal.example/page/tec03.html").url("http://cr.m.newsportal.example/share/tec03");

        // Opened from the application context, so the started intent is read from the
        // application's shadow.
        assertTrue(NewsUISdk.INSTANCE.openOnews(RuntimeEnvironment.getApplication(), TECH, news));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsWebViewDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsWebViewDetailActivity activity = Robolectric.buildActivity(NewsWebViewDetailActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.inter_web);
        // The original URL is loaded, not the share URL set with url().
        assertEquals("http://cr.m.newsportal.example/page/tec03.html", shadowOf(web).getLastLoadedUrl());

        // Fires the error by hand with code -2 for the original URL; the report below must carry
        // that same URL and code.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", news.originalurl());
        // The report only appears after the main looper runs, so the size is checked after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bad.size());
        assertEquals(news.originalurl(), bad.get(0).url);
        assertEquals(-2, ((BadUrlReport) bad.get(0)).errorCode);

        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        // A one-slot array, since the anonymous handler can only write through a final reference.
        final boolean[] cancelled = new boolean[1];
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        // The dialog's context wraps the activity, so it belongs to this screen and not to the
        // application.
        AlertDialog ssl = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertSame(activity, ((ContextWrapper) ssl.getContext()).getBaseContext());
        // The negative button is the path that must reach cancel() on the handler.
        ssl.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);

        // The back button in the title bar finishes the activity.
        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOtherOpenPaths() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ONews page = new ONews().contentid("x1").action("0x10").originalurl("http://cr.m.newsportal.example/page/x1.html");
        final List<Intent> handedOut = new ArrayList<Intent>();
        // The listener's startActivity receives the intent for an item the SDK hands out instead
        // of starting it itself; here it only collects it.
        NewsUISdk.INSTANCE.registerONewsDetailAcitivityFinish(new NewsUISdk.OnDetailCloseListener() {
            @Override
            public void startActivity(Intent intent) {
                handedOut.add(intent);
            }

            @Override
            public void onActivityStart(android.app.Activity activity) {
            }

            @Override
            public void onActivityStop(android.app.Activity activity) {
            }
        });
        assertTrue(NewsUISdk.INSTANCE.openOnews(app, TECH, page));
        assertEquals(Intent.ACTION_VIEW, handedOut.get(0).getAction());
        // The handed-out intent is a browsable ACTION_VIEW intent.
        assertTrue(handedOut.get(0).hasCategory(Intent.CATEGORY_BROWSABLE));

        ONews article = new ONews().contentid("x2").action("0x02");
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context, not an activity.
        Intent open = NewsUISdk.INSTANCE.getOpenNewsIntent(app, TECH, article, null, null);
        assertEquals(NewsOnePageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // This opener claims only "x2", so openOnews returns true and no activity is started; it
        // is cleared right after so later opens are not claimed.
        NewsUISdk.INSTANCE.addCustomOpenNews((context, scenario, news, action, source) -> "x2".equals(news.contentid()));
        assertTrue(NewsUISdk.INSTANCE.openOnews(app, TECH, article));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        NewsUISdk.INSTANCE.addCustomOpenNews(null);

        android.app.Activity detail = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Any registered activity counts as a detail page; finishDetails finishes it.
        NewsUISdk.INSTANCE.register(detail);
        NewsUISdk.INSTANCE.finishDetails();
        assertTrue(detail.isFinishing());
        assertEquals(TECH.getStringValue(), NewsUISdk.INSTANCE.getNotificationModel(TECH.getStringValue()).scenario.getStringValue());
    }
}
