/*
 * Starts the news main activity under Robolectric, with the server rule answering requests, and
 * drives the feed as a reader would. It loads the feed, loads more by dragging up, taps an
 * article, refreshes offline and pages to the last scenario. Results of background loads are
 * awaited with Screens.waitFor before any assertion.
 */
package com.cmcm.negativescreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.item.BaseNewsItem;
import com.cmcm.newssdk.ui.widget.pulltorefresh.CmPullToFreshView;

import host.AppHost;
import host.Screens;
import host.StandInServer;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The news feed screen, as a reader uses it, against the stand-in news server. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    @ClassRule
    public static final StandInServer server = new StandInServer();

    /**
     * Network is switched back on before each test, since one test turns it off.
     */
    @Before
    public void online() {
        AppHost.wifi(true);
    }

    /**
     * The first ListView under the window's decor view is the current scenario's feed.
     */
    private static ListView feed(MainActivitynews activity) throws Exception {
        final ListView list = Screens.firstList(activity.getWindow().getDecorView());
        assertNotNull(list);
        return list;
    }

    private static String title(ListView list, int position) {
        return ((BaseNewsItem) list.getAdapter().getItem(position)).title();
    }

    @Test
    public void feedShowsTheServersNewsForTheFirstScenarioAndLoadsMore() throws Exception {
        MainActivitynews activity = Robolectric.buildActivity(MainActivitynews.class).setup().get();
        final ListView list = feed(activity);
        // The server's first page has ten rows.
        Screens.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("Top: Markets today", title(list, 0));
        // Renders row 0 to check that the title reaches its view, not only the data.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Top: Markets today", ((TextView) row.findViewById(R.id.item_title)).getText().toString());

        // the reader scrolls to the end of the list and drags it further up, a frame between moves
        CmPullToFreshView pull = (CmPullToFreshView) list.getParent();
        // Selecting row 9, the last of the ten, brings the list to its bottom.
        list.setSelection(9);
        Screens.waitFor(() -> !list.canScrollVertically(1));
        long time = SystemClock.uptimeMillis();
        int y = pull.getHeight() - 10;
        for (int step = 0; step <= 16; step++) {
            // Seventeen events: a down at step 0, fifteen moves and an up at step 16, each 20 px
            // higher. Together they make a 320 px upward drag that starts 10 px above the bottom
            // of the pull view.
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 16 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, 50, y - 20 * step, 0));
            // Idling 16 ms after each event lets frame-timed work run between moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Loading more appends five rows, making fifteen, and row 14 is the last.
        Screens.waitFor(() -> list.getAdapter().getCount() == 15);
        assertEquals("Top: Marathon today", title(list, 14));
    }

    @Test
    public void tappingARowOpensItsArticleAndGreysTheTitle() throws Exception {
        MainActivitynews activity = Robolectric.buildActivity(MainActivitynews.class).setup().get();
        final ListView list = feed(activity);
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);
        // A null view at position 0 is enough to run the list's item click handling.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsOnePageDetailActivity.class.getName(), started.getComponent().getClassName());
        // The article travels as a serializable ONews under ":news"; row 0 is the server's first
        // article.
        assertEquals("top01", ((ONews) started.getSerializableExtra(":news")).contentid());
        // Tapping marks the row's article as read, which is what greys its title.
        assertTrue(((BaseNewsItem) list.getAdapter().getItem(0)).oNews().isRead());
    }

    @Test
    public void withoutNetworkTheHeaderSaysSo() throws Exception {
        // Turned off before the activity starts, so the first refresh already finds no network.
        AppHost.wifi(false);
        MainActivitynews activity = Robolectric.buildActivity(MainActivitynews.class).setup().get();
        CmPullToFreshView pull = (CmPullToFreshView) feed(activity).getParent();
        final TextView toast = (TextView) pull.findViewById(R.id.top_toast);
        // Forcing a pull refresh makes the header show its message.
        pull.triggerRefresh(CmPullToFreshView.Direction.UP);
        Screens.waitFor(() -> toast.getText().length() > 0);
        assertEquals(activity.getString(R.string.onews_sdk_no_network), toast.getText().toString());
    }

    @Test
    public void anEmptyAnswerShowsTheHeadersMessage() throws Exception {
        MainActivitynews activity = Robolectric.buildActivity(MainActivitynews.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.news_sdk_viewpager);
        // The test expects the server's answer for the last scenario to be empty.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        Screens.waitFor(() -> pager.getCurrentItem() == pager.getAdapter().getCount() - 1);
        final List<TextView> toasts = new ArrayList<TextView>();
        // The pager keeps several pages as children, and their child order need not match their
        // position. So every page's header is collected, and any one of them may show the message.
        for (int i = 0; i < pager.getChildCount(); i++) {
            toasts.add((TextView) pager.getChildAt(i).findViewById(R.id.top_toast));
        }
        String empty = activity.getString(R.string.onews_sdk_list_empty_r1);
        Screens.waitFor(() -> toasts.stream().anyMatch(t -> empty.equals(t.getText().toString())));
        // each page lies at its own place in the pager; its list fills the page from the page's own edge
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Bounds are relative to the page, so each list spans 0 to the page width whatever the
            // page's own offset.
            assertEquals(0, Screens.firstList(page).getLeft());
            assertEquals(page.getWidth(), Screens.firstList(page).getRight());
        }
    }
}
