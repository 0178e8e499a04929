/*
 * A small {type, id} JSON object that events nest under "refer" to point at a related item. The
 * constructor is private, so forContent is the only way to create one and type is always
 * "contentid".
 */
package com.cmcm.newssdk.onews.report.event;

import com.cmcm.newssdk.onews.report.ReportItem;

import org.json.JSONObject;

public class Refer implements ReportItem {
    private String type;
    private String id;

    private Refer(String referType, String referId) {
        this.type = referType;
        this.id = referId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = new JSONObject();
        try {
            // Any exception is swallowed, so toJson never throws and always returns an object,
            // possibly missing entries.
            root.put("type", type).put("id", id);
        } catch (Exception e) {
        }
        return root;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    public static Refer forContent(String contentId) {
        return new Refer("contentid", contentId);
    }
}
