/*
 * Click event with action code "2". The scenario string and the item's content id, cpack, ctype
 * and display are read when the event is constructed, and toJson writes them next to "act". The
 * refer is nested as its own JSON object only when it is present.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentClickEvent extends ReportEvent {
    private String scenario;
    private String cpack;
    /**
     * This field initialiser runs before the constructor body, so the stamp is the construction
     * time in whole seconds.
     */
    private String eventTime = String.valueOf(System.currentTimeMillis() / 1000);
    private String ctype;
    private String contentId;
    private Refer refer;
    private String display;

    /**
     * entity and scenario are dereferenced immediately and must be non-null. refer may be null.
     */
    public ContentClickEvent(Refer refer, ONews entity, ONewsScenario scenario) {
        super("2");
        this.refer = refer;
        this.cpack = entity.cpack();
        this.contentId = entity.contentid();
        this.ctype = entity.ctype();
        this.scenario = scenario.getStringValue();
        this.display = entity.display();
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            root.put("scenario", scenario).put("contentid", contentId).put("cpack", cpack)
                    .put("eventtime", eventTime).put("ctype", ctype).put("dispaly", display);
            // A null refer leaves the "refer" key out of the payload instead of writing a null
            // value.
            if (refer != null)
                root.put("refer", refer.toJson());
        } catch (JSONException e) {
        }
        return root;
    }
}
