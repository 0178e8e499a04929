package com.cmcm.newssdk.onews.ad;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.ReportBuilder;
import com.cmcm.newssdk.onews.report.event.ReportEvent;

/** Reports a reader's stay in a news list (scenario). */
public class NewsReporter {

    /** The first visit of a scenario, started at startSec. */
    public static void reportScenarioDuration(ONewsScenario scenario, long startSec) {
        // startSec goes as a decimal string under "starttime", beside the event list. scenario
        // must not be null.
        new ReportBuilder().put("starttime", String.valueOf(startSec))
                .putItems(NewsBatchReporter.KEY_DATA, ReportEvent.createScenario(scenario.getStringValue()))
                .send(NewsSdk.INSTANCE.getAppContext());
    }

    /** Seconds spent in a scenario. */
    public static void reportScenarioCount(ONewsScenario scenario, int staySec) {
        // This report has no start time. staySec is sent as a string, e.g. 95 becomes "95".
        new ReportBuilder()
                .putItems(NewsBatchReporter.KEY_DATA, ReportEvent.createScenarioDwell(scenario.getStringValue(), String.valueOf(staySec)))
                .send(NewsSdk.INSTANCE.getAppContext());
    }
}
