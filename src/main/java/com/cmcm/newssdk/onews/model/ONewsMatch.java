/*
 * Holds match data parsed from a news item's "info" JSON. It covers a live flag, a status, two
 * sides each with icon, name and score, start and end times, a subtitle, an object count, an extra
 * parameter string and an optional list of leaderboard entries. fromContentValues and fromCursor
 * both read the "info" string, parse it and pass it to fromJSONObject, which sets the fields. The
 * news argument is not read by any of the methods.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.cmcm.newssdk.onews.sdk.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ONewsMatch implements ONewsFunction {
    boolean islive = false;
    String status = "";
    String icon1 = "";
    String name1 = "";
    String score1 = "";
    String icon2 = "";
    String name2 = "";
    String score2 = "";
    String starttime = "";
    String endtime = "";
    String subtitle = "";

    int objcount = 0;
    /**
     * Stays null unless a parsed "objects" array is non-empty, so readers must handle null.
     */
    ArrayList<Leaderboard> leaderboards = null;
    String extraparam = "";

    public String subtitle() {
        return subtitle;
    }

    public boolean isLive() {
        return islive;
    }

    public String status() {
        return status;
    }

    public String icon1() {
        return icon1;
    }

    public String name1() {
        return name1;
    }

    public String score1() {
        return score1;
    }

    public String icon2() {
        return icon2;
    }

    public String name2() {
        return name2;
    }

    public String score2() {
        return score2;
    }

    public String starttime() {
        return starttime;
    }

    public String endtime() {
        return endtime;
    }

    public String extraparam() {
        return extraparam;
    }

    public int objcount() {
        return objcount;
    }

    /**
     * Every key is read with an opt getter, so a missing key becomes false, "" or 0 rather than
     * throwing. Existing values are overwritten even when their key is absent. Example:
     * {"score1":"2"} sets score1 to "2" and resets name1 to "".
     */
    @Override
    public void fromJSONObject(ONews news, JSONObject object) {
        islive = object.optBoolean("islive");
        status = object.optString("status");
        icon1 = object.optString("icon1");
        name1 = object.optString("name1");
        score1 = object.optString("score1");
        icon2 = object.optString("icon2");
        name2 = object.optString("name2");
        score2 = object.optString("score2");
        starttime = object.optString("starttime");
        endtime = object.optString("endtime");
        objcount=object.optInt("objcount");
        subtitle = object.optString("subtitle");
        extraparam= object.optString("extraparam");
        JSONArray objectsArr=object.optJSONArray("objects");
        // leaderboards is only reassigned inside this branch, so a second call with no "objects"
        // keeps the earlier list. An element that is not a JSON object makes getJSONObject throw,
        // the loop stops, and only the entries before it are kept.
        if (objectsArr!=null&& objectsArr.length()>0) {
            leaderboards = new ArrayList<Leaderboard>(objectsArr.length());
            try {
                for (int i = 0; i < objectsArr.length(); i++) {
                    leaderboards.add(new Leaderboard(objectsArr.getJSONObject(i)));
                }
            }catch (JSONException e){
                Log.e("news_loader", Log.getStackTraceString(e));
            }
        }
        if (Logger.DEBUG) {
            Logger.e("fromJSONObject:" + toString());
        }
    }

    @Override
    public void toJSONObject(ONews news, JSONObject object) {

    }

    @Override
    public void toContentValues(ONews news, ContentValues values) {
    }

    /**
     * fromJSONObject is reached only after the text parses. A malformed "info" string is logged
     * and leaves every field as it was.
     */
    @Override
    public void fromContentValues(ONews news, ContentValues values) {
        String jsonStr = values.getAsString("info");
        JSONObject object = null;
        try {
            object = new JSONObject(jsonStr);
            fromJSONObject(news, object);
        } catch (JSONException e) {
            Log.e("news_loader", Log.getStackTraceString(e));
        }
        if (Logger.DEBUG) {
            Logger.e("++++++++ fromContentValues ++++++++");
        }
    }

    /**
     * Behaves like fromContentValues. In addition, getColumnIndexOrThrow throws
     * IllegalArgumentException when the row has no "info" column.
     */
    @Override
    public void fromCursor(ONews news, Cursor cursor) {
        String jsonStr = cursor.getString(cursor.getColumnIndexOrThrow("info"));
        JSONObject object = null;
        try {
            object = new JSONObject(jsonStr);
            fromJSONObject(news, object);
        } catch (JSONException e) {
            Log.e("news_loader", Log.getStackTraceString(e));
        }
        if (Logger.DEBUG) {
            Logger.e("++++++++ fromCursor ++++++++");
        }
    }

    /**
     * Writes one "key:value" pair per line in a fixed order; leaderboards is left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("islive:").append(islive).append("\n")
                .append("status:").append(status).append("\n")
                .append("icon1:").append(icon1).append("\n")
                .append("name1:").append(name1).append("\n")
                .append("score1:").append(score1).append("\n")
                .append("icon2:").append(icon2).append("\n")
                .append("name2:").append(name2).append("\n")
                .append("score2:").append(score2).append("\n")
                .append("starttime:").append(starttime).append("\n")
                .append("endtime:").append(endtime).append("\n")
                .append("objcount:").append(objcount).append("\n")
                .append("extraparam :").append(extraparam).append("\n")
                .append("subtitle:").append(subtitle);

        return sb.toString();
    }


    /**
     * An inner class, so each entry holds a reference to its ONewsMatch. It keeps the raw JSON
     * object and reads title, titleicon and url only when asked, returning "" for a missing key.
     */
    public class Leaderboard {
        JSONObject data;

        Leaderboard(JSONObject data) {
            this.data = data;
        }

        public String getTitle() {
            return data.optString("title");
        }

        public String getTitleicon() {
            return data.optString("titleicon");
        }

        public String getUrl() {
            return data.optString("url");
        }
    }
}
