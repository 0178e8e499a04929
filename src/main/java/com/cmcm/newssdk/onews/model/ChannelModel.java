/*
 * Holds one channel's id, display name, icon URL and visibility flag, and converts lists of
 * channels to and from a JSON array string. toJsonStr writes each entry through toJSON, and
 * fromJsonStr rebuilds entries from the same four keys, so the key constants must match in both
 * directions.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelModel {
    public static final String ID = "id";
    public static final String DISPLAY_NAME = "display_name";
    public static final String VISIBLE = "visible";
    public static final String ICON = "icon";
    private static final String STR_TRUE = "1";
    private static final String STR_FALSE = "0";
    private String id;
    private String displayName;
    private String iconUrl;
    private boolean visible;

    public void id(String str) {
        id = str;
    }

    public String id() {
        return id;
    }

    public void displayname(String str) {
        displayName = str;
    }

    public String displayname() {
        return displayName;
    }

    public void visible(boolean bVal) {
        visible = bVal;
    }

    public boolean visible() {
        return visible;
    }

    public void icon(String str) {
        iconUrl = str;
    }

    public String icon() {
        return iconUrl;
    }

    /**
     * Writes the four fields under the key constants. If any put throws JSONException, the method
     * returns null instead of a partial object, so callers must check the result for null, as
     * toJsonStr does.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put(ID, id);
            json.put(DISPLAY_NAME, displayName);
            json.put(VISIBLE, visible);
            json.put(ICON, iconUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * An empty or null string returns an empty list. Missing keys become "" for the strings and
     * false for visible, through the opt getters. If parsing fails part way, the items already
     * added are kept and the rest are dropped. Example: [{"id":"a","visible":true}] gives one item
     * with id "a", visible true and display name "".
     */
    public static List<ChannelModel> fromJsonStr(String jsonStr) {
        List<ChannelModel> tlist = new ArrayList<ChannelModel>();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray jarray = new JSONArray(jsonStr);
                if (jarray != null) {
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObj = jarray.getJSONObject(i);
                        ChannelModel item = new ChannelModel();
                        item.id(jsonObj.optString(ID));
                        item.displayname(jsonObj.optString(DISPLAY_NAME));
                        item.icon(jsonObj.optString(ICON));
                        item.visible(jsonObj.optBoolean(VISIBLE));
                        tlist.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return tlist;
    }

    /**
     * tlist must not be null, because the for-each would throw. Null items, and items whose toJSON
     * returned null, are skipped. An empty list gives "[]".
     */
    public static String toJsonStr(List<ChannelModel> tlist) {
        JSONArray jarray = new JSONArray();
        for (ChannelModel item : tlist) {
            if (item != null) {
                JSONObject json = item.toJSON();
                if (json != null) {
                    jarray.put(json);
                }
            }
        }

        return jarray.toString();
    }
}
