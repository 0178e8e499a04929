/*
 * Loading event with action code "13" that reports a caller-supplied loading time string together
 * with the item's content id, ctype, display and cpack and with the scenario. Values are captured
 * at construction. toJson adds them and an optional nested refer to the base "act" object.
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingEvent extends ReportEvent {
    private Refer refer;
    private String scenario;
    private String cpack;
    private String contentId;
    private String ctype;
    private String display;
    private String loadingTime;
    private String eventTime;

    /**
     * The parameter order differs from the other content events: the item comes first and the
     * refer last. ReportEvent.createLoading passes arguments in this same order.
     */
    public LoadingEvent(ONews entity, ONewsScenario scenario, String loadingTime, Refer refer) {
        super("13");
        this.scenario = scenario.getStringValue();
        this.contentId = entity.contentid();
        this.ctype = entity.ctype();
        this.display = entity.display();
        this.loadingTime = loadingTime;
        // Whole seconds at construction, matching the timestamp format of the other events.
        this.eventTime = String.valueOf(System.currentTimeMillis() / 1000);
        this.refer = refer;
        this.cpack = entity.cpack();
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            root.put("scenario", scenario).put("contentid", contentId).put("ctype", ctype)
                    .put("display", display).put("loading_time", loadingTime).put("eventtime", eventTime).put
                    ("cpack", cpack);
            // A null refer leaves the key out, so callers can omit it.
            if (refer != null)
                root.put("refer", refer.toJson());
        } catch (JSONException e) {
        }
        return root;
    }
}
