/*
 * Turns what the reader sees and does with news into report events and sends them with the app
 * context of NewsSdk. Every public method goes through builder, which puts the events under
 * KEY_DATA and adds upack only when it is non-empty. Single-article clicks and dwell times go
 * through click and dwell, which drop a null news and use the push scenario when the scenario is
 * null. List shows and clicks go through reportNewsItemsBoth as two separate batches, each sent
 * with its content ids.
 */
package com.cmcm.newssdk.onews.ad;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.ReportBuilder;
import com.cmcm.newssdk.onews.report.ReportItem;
import com.cmcm.newssdk.onews.report.event.Refer;
import com.cmcm.newssdk.onews.report.event.ReportEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends what the reader sees and does with news to the report host: list shows and clicks (which mark the rows
 * as reported), article opens, read times and ad fill. Articles reached from a push report in the push scenario.
 */
public class NewsBatchReporter {
    /** The report parameter that carries the event list. */
    public static final String KEY_DATA = "data";

    /**
     * The context is read from the NewsSdk singleton at each send rather than kept in a field.
     */
    private static Context context() {
        return NewsSdk.INSTANCE.getAppContext();
    }

    /**
     * A null or empty upack leaves the parameter out, so builder(null, e) carries only the data
     * list.
     */
    private static ReportBuilder builder(String upack, ReportItem... events) {
        ReportBuilder builder = new ReportBuilder();
        if (!TextUtils.isEmpty(upack)) {
            builder.put("upack", upack);
        }
        return builder.putItems(KEY_DATA, events);
    }

    /**
     * A null or empty content id gives a null refer, so the event names no referring article; a
     * related or album id becomes Refer.forContent(id).
     */
    private static Refer refer(String contentId) {
        return TextUtils.isEmpty(contentId) ? null : Refer.forContent(contentId);
    }

    /**
     * A null scenario is reported as the push scenario; the push and upack-only methods below pass
     * null for exactly this.
     */
    private static ONewsScenario orPush(ONewsScenario scenario) {
        return scenario != null ? scenario : ONewsScenario.getPushScenario();
    }

    /**
     * One click event per request; a null news sends nothing.
     */
    private static void click(ONews news, ONewsScenario scenario, String referId, String upack) {
        if (news != null) {
            builder(upack, ReportEvent.createClick(refer(referId), news, orPush(scenario))).send(context());
        }
    }

    /**
     * The seconds go out as a decimal string, so 42 becomes "42".
     */
    private static void dwell(ONews news, ONewsScenario scenario, int seconds, String referId, String upack) {
        if (news != null) {
            builder(upack, ReportEvent.createContentDwell(String.valueOf(seconds), refer(referId), news, orPush(scenario)))
                    .send(context());
        }
    }

    /** Shows and clicks of list rows; a 200 answer marks the rows as reported. */
    public static void reportNewsList(ONewsScenario scenario, List<NewsItem> shown, List<NewsItem> clicked) {
        // Null lists count as empty, and an empty side sends no request in reportNewsItemsBoth.
        List<ONews> shownNews = new ArrayList<ONews>();
        List<ONews> clickedNews = new ArrayList<ONews>();
        for (NewsItem item : shown != null ? shown : new ArrayList<NewsItem>()) {
            shownNews.add(item.oNews());
        }
        for (NewsItem item : clicked != null ? clicked : new ArrayList<NewsItem>()) {
            clickedNews.add(item.oNews());
        }
        // Rows of the SDK's own list carry neither upack nor a referring article.
        reportNewsItemsBoth(scenario, shownNews, clickedNews, null, null);
    }

    /** Shows and clicks of news, e.g. the related news of the article referId. */
    public static void reportNewsItemsBoth(ONewsScenario scenario, List<ONews> shown, List<ONews> clicked,
                                           String upack, String referId) {
        // Unlike click and dwell, a null scenario here sends nothing rather than falling back to
        // push.
        if (scenario == null) {
            return;
        }
        // Shows go out before clicks, as two requests; an empty list skips its request.
        if (shown != null && !shown.isEmpty()) {
            List<ReportItem> events = new ArrayList<ReportItem>();
            List<String> ids = new ArrayList<String>();
            for (ONews news : shown) {
                events.add(ReportEvent.createExposure(refer(referId), news, scenario));
                // The ids list stays parallel to the events, in the same order, for
                // sendShowReport.
                ids.add(news.contentid());
            }
            // The events are passed as an array to fit the varargs of putItems.
            builder(upack, events.toArray(new ReportItem[0])).sendShowReport(context(), scenario, ids);
        }
        if (clicked != null && !clicked.isEmpty()) {
            List<ReportItem> events = new ArrayList<ReportItem>();
            List<String> ids = new ArrayList<String>();
            for (ONews news : clicked) {
                events.add(ReportEvent.createClick(refer(referId), news, scenario));
                ids.add(news.contentid());
            }
            builder(upack, events.toArray(new ReportItem[0])).sendClickReport(context(), scenario, ids);
        }
    }

    public static void reportNewsDetail(ONews news, ONewsScenario scenario, String upack) {
        click(news, scenario, null, upack);
    }

    public static void reportNewsDetailExtended(ONews news, ONewsScenario scenario, String relatedCid, String relatedUpack) {
        click(news, scenario, relatedCid, relatedUpack);
    }

    public static void reportAlbumDetailSimple(ONews news, ONewsScenario scenario, String albumCid) {
        click(news, scenario, albumCid, null);
    }

    /**
     * A push-opened article is reported with a null scenario and so under the push scenario.
     */
    public static void reportPushNews(String upack, ONews news) {
        click(news, null, null, upack);
    }

    /**
     * A single exposure with no refer and no upack, outside the batched list path.
     */
    public static void reportNewsExposureDefault(ONews news, ONewsScenario scenario) {
        if (news != null) {
            builder(null, ReportEvent.createExposure(null, news, orPush(scenario))).send(context());
        }
    }

    /**
     * This and the next two methods behave the same: a dwell with null scenario, so under push,
     * carrying only upack.
     */
    public static void reportNewsDetail(ONews news, int seconds, String upack) {
        dwell(news, null, seconds, null, upack);
    }

    public static void reportNewsDetailWithUpack(ONews news, int seconds, String upack) {
        dwell(news, null, seconds, null, upack);
    }

    public static void reportPushNewsPosition(ONews news, int seconds, String upack) {
        dwell(news, null, seconds, null, upack);
    }

    public static void reportNewsDetail(ONews news, ONewsScenario scenario, int seconds) {
        dwell(news, scenario, seconds, null, null);
    }

    public static void reportNewsPositionAt(ONews news, ONewsScenario scenario, int seconds) {
        dwell(news, scenario, seconds, null, null);
    }

    /**
     * relatedCid becomes the refer of the dwell event and relatedUpack its upack parameter.
     */
    public static void reportNewsDetailWithTypes(ONews news, ONewsScenario scenario, int seconds, String relatedCid, String relatedUpack) {
        dwell(news, scenario, seconds, relatedCid, relatedUpack);
    }

    public static void reportNewsPositionWithTypes(ONews news, ONewsScenario scenario, int seconds, String relatedCid, String relatedUpack) {
        dwell(news, scenario, seconds, relatedCid, relatedUpack);
    }

    public static void reportNewsPositionCategory(ONews news, ONewsScenario scenario, int seconds, String albumCid) {
        dwell(news, scenario, seconds, albumCid, null);
    }

    public static void reportPushNewsUpack(ONews news, ONewsScenario scenario, int seconds, String upack) {
        dwell(news, scenario, seconds, null, upack);
    }

    /** Ad fill of a scenario's slots. */
    public static void reportScenarioNews(ONewsScenario scenario, String adCount, String fillCount, String fillType) {
        // The scenario must not be null here, as its string value is read with no check; the
        // counts and fill type are sent as given strings.
        builder(null, ReportEvent.createAdFill(scenario.getStringValue(), adCount, fillCount, fillType)).send(context());
    }
}
