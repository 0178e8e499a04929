/*
 * Base of every report event: it stores an action code and writes it as "act". Each subclass calls
 * super.toJson and adds its own fields to that object. toString delegates to toJson, so logging an
 * event prints its payload. The static create methods each construct one concrete subclass, so
 * callers can build any event while holding only the ReportEvent type.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.ReportItem;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportEvent implements ReportItem {
    private String action;

    public ReportEvent(String action) {
        this.action = action;
    }

    /**
     * Every subclass starts its payload from this object, so each event's JSON carries "act".
     */
    @Override
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            root.put("act", action);
        } catch (JSONException e) {
        }
        return root;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public static ReportEvent createExposure(Refer refer, ONews entity, ONewsScenario scenario) {
        return new ContentExposureEvent(refer, entity, scenario);
    }

    public static ReportEvent createClick(Refer refer, ONews entity, ONewsScenario scenario) {
        return new ContentClickEvent(refer, entity, scenario);
    }

    /**
     * This overload stores the scenario string as given. The next overload reads it from an
     * ONewsScenario through getStringValue.
     */
    public static ReportEvent createScenarioDwell(String scenario, String dwelltime) {
        return new ScenarioDwellEvent(scenario, dwelltime);
    }

    public static ReportEvent createScenarioDwell(ONewsScenario scenario, ONews content, String dwelltime) {
        return new ScenarioDwellEvent(scenario, content, dwelltime);
    }

    public static ReportEvent createContentDwell(String dwelltime, Refer refer, ONews content,
            ONewsScenario scenario) {
        return new ContentDwellEvent(dwelltime, refer, content, scenario);
    }

    public static ReportEvent createComplete(String completeness, Refer refer, ONews content, ONewsScenario scenario) {
        return new ContentCompleteEvent(completeness, refer, content, scenario);
    }

    /**
     * Arguments are passed to ShareEvent in the same order, with the item first and the refer
     * last.
     */
    public static ReportEvent createShare(ONews content, ONewsScenario scenario, String shareType, Refer refer) {
        return new ShareEvent(content, scenario, shareType, refer);
    }

    /**
     * As with the dwell overloads, one form takes a plain scenario string and the other takes an
     * ONewsScenario, which must be non-null.
     */
    public static ReportEvent createScenario(String scenario) {
        return new ScenarioEvent(scenario);
    }

    public static ReportEvent createScenario(ONewsScenario scenario, ONews content) {
        return new ScenarioEvent(scenario, content);
    }

    /**
     * Ad fill is the only factory that takes only plain strings, with no item or scenario object.
     */
    public static ReportEvent createAdFill(String scenario, String adCount, String fillCount, String fillType) {
        return new AdFillEvent(scenario, adCount, fillCount, fillType);
    }

    public static ReportEvent createLoading(ONews content, ONewsScenario scenario, String loadingTime, Refer refer) {
        return new LoadingEvent(content, scenario, loadingTime, refer);
    }
}
