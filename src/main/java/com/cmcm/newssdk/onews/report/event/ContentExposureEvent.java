/*
 * Exposure event with action code "1". It records the item's content id, server time, cpack, ctype
 * and display together with the scenario and a creation timestamp. Equality and hashing use only
 * the scenario and content id. Two exposures of the same item in the same scenario therefore count
 * as one in a hash-based set, even if they differ in time, refer or other fields.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentExposureEvent extends ReportEvent {
    private String scenario;
    private String cpack;
    private String contentId;
    /**
     * This initialiser runs before the constructor body and stamps creation time in whole seconds.
     */
    private String eventTime = String.valueOf(System.currentTimeMillis() / 1000);
    private String serverTime;
    private String ctype;
    private Refer refer;
    private String display;

    public ContentExposureEvent(Refer refer, ONews entity, ONewsScenario scenario) {
        super("1");
        this.refer = refer;
        this.contentId = entity.contentid();
        // The item's server time string is copied unchanged into the "servertime" field.
        this.serverTime = entity.stime();
        this.cpack = entity.cpack();
        this.ctype = entity.ctype();
        this.scenario = scenario.getStringValue();
        this.display = entity.display();
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            root.put("scenario", scenario).put("contentid", contentId).put("servertime", serverTime)
                    .put("cpack", cpack).put("eventtime", eventTime).put("ctype", ctype)
                    .put("display", display);
            // The refer is nested only when present, so the key is missing for exposures with no
            // refer.
            if (refer != null)
                root.put("refer", refer.toJson());
        } catch (JSONException e) {
        }
        return root;
    }

    /**
     * Only scenario and contentId are compared, so timestamps, server time and refer are ignored.
     * A null field matches only null, and instanceof also accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ContentExposureEvent))
            return false;

        ContentExposureEvent that = (ContentExposureEvent) o;

        if (scenario != null ? !scenario.equals(that.scenario) : that.scenario != null)
            return false;
        if (contentId != null ? !contentId.equals(that.contentId) : that.contentId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = scenario != null ? scenario.hashCode() : 0;
        result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
        return result;
    }
}
