/*
 * Completion event with action code "5". Besides the content id, cpack, ctype, display and
 * scenario shared by the other content events, it carries a completeness string. All values are
 * captured when the event is constructed, and toJson adds them, with an optional nested refer, to
 * the base "act" object.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentCompleteEvent extends ReportEvent {
    private String scenario;
    private String contentId;
    private String cpack;
    private String completeness;
    private String ctype;
    private String eventTime;
    private Refer refer;
    private String display;

    /**
     * completeness is stored exactly as given: it is not parsed or range-checked. entity and
     * scenario must be non-null because their accessors are called here.
     */
    public ContentCompleteEvent(String completeness, Refer refer, ONews entity, ONewsScenario scenario) {
        super("5");
        this.completeness = completeness;
        this.refer = refer;
        this.contentId = entity.contentid();
        this.cpack = entity.cpack();
        this.ctype = entity.ctype();
        this.scenario = scenario.getStringValue();
        // The timestamp is whole seconds at construction, so it marks when the event was created,
        // not when it was sent.
        this.eventTime = String.valueOf(System.currentTimeMillis() / 1000);
        this.display = entity.display();
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            root.put("scenario", scenario).put("contentid", contentId).put("cpack", cpack)
                    .put("completeness", completeness).put("ctype", ctype).put("eventtime", eventTime)
                    .put("dispaly", display);
            // The refer object is nested only when one was given. Otherwise the key is absent.
            if (refer != null)
                root.put("refer", refer.toJson());
        } catch (JSONException e) {
        }
        return root;
    }
}
