/*
 * Scenario event with action code "10" that records only a scenario string and a creation
 * timestamp in seconds. Equality and hashing depend on the scenario alone. Events for the same
 * scenario therefore collapse to one entry in a hash-based set, whatever their timestamps.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenarioEvent extends ReportEvent {
    private String scenario;
    private String eventTime;

    /**
     * The string is stored as given, and null is accepted.
     */
    public ScenarioEvent(String scenario) {
        super("10");
        this.scenario = scenario;
        this.eventTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * getStringValue is called on the scenario, so it must not be null.
     */
    public ScenarioEvent(ONewsScenario scenario, ONews content) {
        super("10");
        this.scenario = scenario.getStringValue();
        this.eventTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            root.put("scenario", scenario).put("eventtime", eventTime);
        } catch (JSONException e) {
        }
        return root;
    }

    /**
     * Only the scenario is compared. Two events created at different times for the same scenario
     * are equal, and a null scenario matches only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ScenarioEvent))
            return false;

        ScenarioEvent that = (ScenarioEvent) o;

        if (scenario != null ? !scenario.equals(that.scenario) : that.scenario != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = scenario != null ? scenario.hashCode() : 0;
        return result;
    }
}
