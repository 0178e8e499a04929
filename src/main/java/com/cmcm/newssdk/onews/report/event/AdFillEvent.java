/*
 * Report event with action code "12" that records a scenario, an ad count, a fill count and a fill
 * type as strings, along with a timestamp in seconds, on top of the base "act" field.
 */
package com.cmcm.newssdk.onews.report.event;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFillEvent extends ReportEvent {
    private String scenario;
    private String adCount;
    private String fillCount;
    private String fillType;
    private String eventTime;

    public AdFillEvent(String scenario, String adCount, String fillCount, String fillType) {
        super("12");
        this.scenario = scenario;
        this.adCount = adCount;
        this.fillCount = fillCount;
        this.fillType = fillType;
        // The time is taken at construction, not at serialisation. Whole seconds are kept:
        // 1700000000123 ms becomes "1700000000".
        this.eventTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            // On a JSONException, root is returned with "act" and any pairs added before the
            // failure.
            root.put("scenario", scenario).put("ad_count", adCount).put("fill_count", fillCount)
                    .put("fill_type", fillType).put("eventtime", eventTime);
        } catch (JSONException e) {
        }
        return root;
    }
}
