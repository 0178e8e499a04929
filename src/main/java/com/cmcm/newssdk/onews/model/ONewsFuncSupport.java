/*
 * Decides which optional ONewsFunction extensions apply to a news item by inspecting its "info"
 * JSON. That JSON can come from a JSON object, from ContentValues or from a database cursor row.
 * Each supportFunc overload pulls the "info" string from its source and hands it to checkMatch.
 * ONewsMatch is the only extension these methods can return.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.cmcm.newssdk.onews.sdk.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ONewsFuncSupport {
    /**
     * Keyed by the Class object's hashCode, so a lookup must use the hashCode of the same Class.
     * The supportFunc methods build their lists without reading this map.
     */
    final static SparseArray<Class<? extends ONewsFunction>> supportfuns = new SparseArray<Class<? extends ONewsFunction>>();

    static {
        supportfuns.put(ONewsMatch.class.hashCode(), ONewsMatch.class);
    }

    static ArrayList<Class<? extends ONewsFunction>> supportFunc(JSONObject object) {
        ArrayList<Class<? extends ONewsFunction>> classes = new ArrayList<Class<? extends ONewsFunction>>();
        String jsonStr = object.optString("info");

        if (checkMatch(jsonStr)) {
            classes.add(ONewsMatch.class);
        }

        return classes;
    }


    public static ArrayList<Class<? extends ONewsFunction>> supportFunc(ContentValues values) {

        ArrayList<Class<? extends ONewsFunction>> classes = new ArrayList<Class<? extends ONewsFunction>>();

        String jsonStr = values.getAsString("info");
        if (checkMatch(jsonStr)) {
            classes.add(ONewsMatch.class);
        }

        return classes;
    }

    /**
     * The cursor must already be positioned on a row. getColumnIndexOrThrow throws
     * IllegalArgumentException if the row has no "info" column.
     */
    public static ArrayList<Class<? extends ONewsFunction>> supportFunc(Cursor cursor) {
        ArrayList<Class<? extends ONewsFunction>> classes = new ArrayList<Class<? extends ONewsFunction>>();

        String jsonStr = cursor.getString(cursor.getColumnIndexOrThrow("info"));
        if (checkMatch(jsonStr)) {
            classes.add(ONewsMatch.class);
        }
        return classes;
    }


    /**
     * Returns true when "info" parses as a JSON object and "islive", "status" or "objcount" has a
     * non-empty string form. Examples: {"status":"live"} gives true, and {"islive":""} gives
     * false. Because optString turns a boolean into text, {"islive":false} also gives true. Text
     * that does not parse is logged and gives false.
     */
    static boolean checkMatch(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            JSONObject object = null;
            try {
                object = new JSONObject(jsonStr);
            } catch (JSONException e) {
                Logger.e(Log.getStackTraceString(e));
            }
            if (object != null && ((!TextUtils.isEmpty(object.optString("islive"))
                    || !TextUtils.isEmpty(object.optString("status")))
                    || !TextUtils.isEmpty(object.optString("objcount")))) {
                return true;
            }
        }
        return false;
    }
}
