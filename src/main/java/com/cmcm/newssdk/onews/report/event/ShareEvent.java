/*
 * Share event with action code "9". It combines a caller-supplied share type with the item's
 * content id, cpack, display and ctype and with the scenario string. Every value is captured at
 * construction. toJson adds them, plus a nested refer when one exists, to the base "act" object.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareEvent extends ReportEvent {
    private String scenario;
    private String contentId;
    private String cpack;
    private String shareType;
    private String eventTime;
    private Refer refer;
    private String display;
    private String ctype;

    /**
     * entity and scenario are dereferenced here and must be non-null. refer may be null.
     */
    public ShareEvent(ONews entity, ONewsScenario scenario, String shareType, Refer refer) {
        super("9");
        this.scenario = scenario.getStringValue();
        this.contentId = entity.contentid();
        this.cpack = entity.cpack();
        // The share type is kept as the caller's string, with no mapping or check.
        this.shareType = shareType;
        this.eventTime = String.valueOf(System.currentTimeMillis() / 1000);
        this.refer = refer;
        this.display = entity.display();
        this.ctype = entity.ctype();
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            root.put("scenario", scenario).put("contentid", contentId).put("cpack", cpack)
                    .put("sharetype", shareType).put("eventtime", eventTime).put("display",
                    display).put("ctype", ctype);
            // When refer is null, the payload has no "refer" key at all.
            if (refer != null)
                root.put("refer", refer.toJson());
        } catch (JSONException e) {
        }
        return root;
    }
}
