/*
 * Scenario dwell event with action code "3" that writes the scenario string, a dwell time string
 * and a creation timestamp in seconds. The two constructors differ only in how they obtain the
 * scenario string: one takes it directly, and the other reads it from an ONewsScenario.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenarioDwellEvent extends ReportEvent {
    private String scenario;
    private String dwellTime;
    private String eventTime;

    /**
     * Both strings are stored unchanged, and a null scenario is allowed here.
     */
    public ScenarioDwellEvent(String scenario, String dwellTime) {
        super("3");
        this.scenario = scenario;
        this.dwellTime = dwellTime;
        this.eventTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The scenario must be non-null because getStringValue is called on it.
     */
    public ScenarioDwellEvent(ONewsScenario scenario, ONews content, String dwellTime) {
        super("3");
        this.scenario = scenario.getStringValue();
        this.dwellTime = dwellTime;
        this.eventTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            // On a JSONException, the object is returned with "act" and whatever was added before
            // the failure.
            root.put("scenario", scenario).put("dwelltime", dwellTime).put("eventtime", eventTime);
        } catch (JSONException e) {
        }
        return root;
    }
}
