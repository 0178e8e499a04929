package com.cmcm.newssdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.event.EventPoster;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.net.DbBackgroundThread;
import com.cmcm.newssdk.onews.report.ReportBuilder;
import com.cmcm.newssdk.onews.report.ReportItem;
import com.cmcm.newssdk.onews.report.event.Refer;
import com.cmcm.newssdk.onews.report.event.ReportEvent;
import com.cmcm.newssdk.onews.storage.ONewsProviderManager;
import com.cmcm.newssdk.onews.ad.NewsBatchReporter;

/** The SDK's background work for the screens: marking news read, article reports, mode changes. */
public class LocalServiceSdk {

    /** Marks an article read in its scenario's table, off the UI thread, and tells the listeners. */
    public static void startUpdateNewsRead(Context context, final String contentId, final ONewsScenario scenario) {
        // The database write runs on DbBackgroundThread; context is not used.
        DbBackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                ONewsProviderManager.getInstance().updateONewsRead(scenario, contentId);
                // Posted after the update, so listeners that re-read see the article as read.
                EventPoster.postNewsReadState(true);
            }
        });
    }

    /**
     * Reports how much of an article was read (readPercent) and whether it was shared, referring to the
     * news it was opened from (relatedCid) when there is one.
     */
    public static void startReportDetail(Context context, ONews news, ONewsScenario scenario, int from,
                                         int readPercent, String upack, int share, int time,
                                         String relatedCid, String relatedUpack) {
        // Without news or scenario nothing is sent.
        if (news == null || scenario == null) {
            return;
        }
        // With no relatedCid, refer is null.
        Refer refer = TextUtils.isEmpty(relatedCid) ? null : Refer.forContent(relatedCid);
        ReportItem complete = ReportEvent.createComplete(String.valueOf(readPercent), refer, news, scenario);
        ReportBuilder builder = new ReportBuilder().put("from", String.valueOf(from))
                .put("readtime", String.valueOf(time));
        // upack wins. relatedUpack is used only when upack is empty, and with both empty the key
        // is left out.
        if (!TextUtils.isEmpty(upack) || !TextUtils.isEmpty(relatedUpack)) {
            builder.put("upack", TextUtils.isEmpty(upack) ? relatedUpack : upack);
        }
        // The complete item always goes first under KEY_DATA. The share item is added only when
        // share is above 0.
        builder.putItems(NewsBatchReporter.KEY_DATA, complete);
        if (share > 0) {
            builder.putItems(NewsBatchReporter.KEY_DATA, ReportEvent.createShare(news, scenario, String.valueOf(share), refer));
        }
        builder.send(context);
    }

    /** Tells every screen that night mode was switched on or off. */
    public static void sendModeChanged(boolean nightMode) {
        NightModeChangedEvent event = new NightModeChangedEvent();
        event.setNightMode(nightMode);
        event.send();
    }
}
