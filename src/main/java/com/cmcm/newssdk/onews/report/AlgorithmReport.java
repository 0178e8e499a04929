/*
 * Collects which news items were shown and clicked in one scenario and how long the screen stayed
 * active, then sends them in batches. The mark methods queue an item only on its first show or
 * click, judged by counters stored on the ONews itself, and then bump those counters. report sends
 * and empties both queues, then the stay time. The lifecycle calls run in the order onCreate,
 * resume, pause, since pause stops the timer and reports.
 */
package com.cmcm.newssdk.onews.report;

import android.view.LayoutInflater;
import android.view.View;

import com.cmcm.newssdk.onews.ad.BaseListItem;
import com.cmcm.newssdk.onews.ad.NewsBatchReporter;
import com.cmcm.newssdk.onews.ad.NewsItem;
import com.cmcm.newssdk.onews.ad.NewsReporter;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.item.BaseNewsItem;
import com.cmcm.newssdk.util.LifecycleTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlgorithmReport {

    /**
     * Set after the first duration report, so the scenario duration goes out once per instance
     * while the count goes out on each report.
     */
    boolean firstReportDone = false;
    ONewsScenario scenario;
    ONews news;

    /**
     * Wrappers built for bare ONews objects, keyed by contentid, so repeated marks of one article
     * reuse the same list item.
     */
    private Map<String, BaseListItem> cachedShowItems = new HashMap<>();
    private Map<String, BaseListItem> reportedShowItems = new HashMap<>();
    /**
     * Keyed by item id, so an item is queued at most once between reports.
     */
    private Map<String, BaseNewsItem> pendingShowItems = new HashMap<>();
    private Map<String, BaseNewsItem> pendingClickItems = new HashMap<>();
    protected LifecycleTracker stayTimer = new LifecycleTracker();
    long startTime = 0;

    public AlgorithmReport(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public void setONews(ONews news) {
        this.news = news;
    }

    public void onCreate() {
        // Seconds since the epoch, later passed to the scenario duration report.
        startTime = System.currentTimeMillis() / 1000;
    }

    public void resume() {
        stayTimer.start();
    }

    public void pause() {
        stayTimer.stop();
        report();

    }

    @Deprecated
    private void reportStayTime(int totalStayTime, long startTime) {
        if (scenario != null) {
            if (!firstReportDone) {
                NewsReporter.reportScenarioDuration(scenario, startTime);
                firstReportDone = true;
            }
        }

        if (scenario != null) {
            NewsReporter.reportScenarioCount(scenario, totalStayTime);
        }
    }

    private void reportPendingItems() {
        NewsBatchReporter.reportNewsList(scenario, drainItems(pendingShowItems), drainItems(pendingClickItems));
        pendingShowItems.clear();
        pendingClickItems.clear();
    }

    private List<NewsItem> drainItems(Map<String, BaseNewsItem> map) {
        List<NewsItem> newsItems = new ArrayList<>();
        for (Map.Entry<String, BaseNewsItem> entry : map.entrySet()) {
            if (entry.getValue() instanceof BaseNewsItem) {
                newsItems.add(entry.getValue());
                entry.setValue(null);
            }
        }
        return newsItems;
    }

    public void markShowReportItem(ONews item) {
        if (item != null) {
            BaseListItem listItem = cachedShowItems.get(item.contentid());
            if (listItem == null) {
                // The wrapper exists to hold the ONews and scenario for the report; it supplies no
                // view.
                listItem = new BaseNewsItem(item, scenario) {
                    @Override
                    public View getView(LayoutInflater inflater, View view, boolean isNeedSeparator) {
                        return null;
                    }
                };
                cachedShowItems.put(item.contentid(), listItem);
            }
            markShowReportItem(listItem);
        }
    }

    public void markShowReportItem(BaseListItem item) {
        if (item != null) {
            item.recordEventTime();
            // The first-show test runs before the counter is bumped below. With x_stimes at 0 the
            // item is queued and the count becomes 1, so a later mark, before or after the report,
            // does not queue it again.
            if (!pendingShowItems.containsKey(item.id()) && item instanceof BaseNewsItem && isFirstShow(item)) {
                pendingShowItems.put(item.id(), (BaseNewsItem) item);
            }
            if (!reportedShowItems.containsKey(item.id())) {
                reportedShowItems.put(item.id(), item);
            }
            ONews oNews = ((BaseNewsItem) item).oNews();
            oNews.x_stimes(oNews.x_stimes() + 1);
        }
    }

    private boolean isFirstShow(BaseListItem item) {
        ONews news = ((BaseNewsItem) item).oNews();
        return news.x_stimes() <= 0;
    }

    public void markClickReportItem(ONews item) {
        if (item != null) {
            BaseListItem listItem = cachedShowItems.get(item.contentid());
            if (listItem == null) {
                listItem = new BaseNewsItem(item, scenario) {
                    @Override
                    public View getView(LayoutInflater inflater, View view, boolean isNeedSeparator) {
                        return null;
                    }
                };
                cachedShowItems.put(item.contentid(), listItem);
            }
            markClickReportItem(listItem);
        }
    }

    public void markClickReportItem(BaseListItem item) {
        if (item != null) {
            item.recordEventTime();
            // Same rule as for shows, using x_ctimes: only an item whose click count is still 0 or
            // below is queued.
            if (!pendingClickItems.containsKey(item.id()) && item instanceof BaseNewsItem && isFirstClick(item)) {
                pendingClickItems.put(item.id(), (BaseNewsItem) item);
            }
            ONews oNews = ((BaseNewsItem) item).oNews();
            oNews.x_ctimes(oNews.x_ctimes() + 1);
        }
    }

    private boolean isFirstClick(BaseListItem item) {
        ONews oNews = ((BaseNewsItem) item).oNews();
        return oNews.x_ctimes() <= 0;
    }

    public void report() {
        reportPendingItems();
        // Stay time is sent only when the timer has run, and the reset keeps the next report from
        // sending the same time again.
        if (stayTimer.getDuration() > 0) {
            reportStayTime(stayTimer.getDuration(), startTime);
            stayTimer.reset();
        }
    }

    /**
     * Drops queued shows and clicks without sending them. The counters on the ONews objects are
     * not reset, so those items will not be queued again.
     */
    public void cleanAllMarks() {
        pendingShowItems.clear();
        pendingClickItems.clear();
    }
}
