/*
 * Translates a provider URI's query parameters into a scenario and a map of SQL clauses.
 * URI_TO_SCENARIO_PARAMS always fills all five clause keys, storing null for a missing value, an
 * empty one or the text "null". The TAG_ accessors read that map back, with limit and count
 * reduced to a plain integer string.
 */
package com.cmcm.newssdk.onews.storage;

import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.HashMap;
import java.util.Map;

public class ONewsProviderBuilder {

    /**
     * Identical to URI_TO_SCENARIO: a missing or empty table parameter selects the scenario for
     * category -1; otherwise ONewsScenario.fromString parses the parameter.
     */
    public static ONewsScenario URI_TO_SCENARIO_QUERY(Uri uri) {
        String table = uri.getQueryParameter(TAG_TABLE);
        if (TextUtils.isEmpty(table)) {
            return ONewsScenario.getScenarioByCategory((byte) -1);
        } else {
            return ONewsScenario.fromString(table);
        }
    }

    public static ONewsScenario URI_TO_SCENARIO(Uri uri) {
        String table = uri.getQueryParameter(TAG_TABLE);
        if (TextUtils.isEmpty(table)) {
            return ONewsScenario.getScenarioByCategory((byte) -1);
        } else {
            return ONewsScenario.fromString(table);
        }
    }

    public static final String TAG_TABLE = "table";
    public static final String TAG_GROUP = "group";
    public static final String TAG_HAVING = "having";
    public static final String TAG_ORDER = "order";
    public static final String TAG_LIMIT = "limit";
    public static final String TAG_COUNT = "count";

    /**
     * A null map yields "", while a map from URI_TO_SCENARIO_PARAMS yields the stored value, which
     * may be null.
     */
    public static String TAG_GROUP(Map<String, String> sparams) {
        return sparams != null?sparams.get(TAG_GROUP):"";
    }

    public static String TAG_HAVING(Map<String, String> sparams) {
        return sparams != null?sparams.get(TAG_HAVING):"";
    }

    public static String TAG_ORDER(Map<String, String> sparams) {
        return sparams != null?sparams.get(TAG_ORDER):"";
    }

    /**
     * The value is parsed and re-rendered, so "20" stays "20" and "020" becomes "20". "abc" or "
     * 20" become "" because parseInt throws, and an absent or null value also gives "". Unlike the
     * accessors above, this method needs a non-null map.
     */
    public static String TAG_LIMIT(Map<String, String> sparams) {
        String limitString = sparams.get(TAG_LIMIT);
        if (TextUtils.isEmpty(limitString)) {
            return "";
        } else {
            String limit = "";
            try {
                limit = String.valueOf(Integer.parseInt(limitString));
            } catch (Exception e) {
            }
            return limit;
        }

    }

    /**
     * Same parsing as TAG_LIMIT, applied to the count parameter.
     */
    public static String TAG_COUNT(Map<String, String> sparams) {
        String limitString = sparams.get(TAG_COUNT);
        if (TextUtils.isEmpty(limitString)) {
            return "";
        } else {
            String limit = "";
            try {
                limit = String.valueOf(Integer.parseInt(limitString));
            } catch (Exception e) {
            }
            return limit;
        }

    }

    public static Map<String,String> URI_TO_SCENARIO_PARAMS(Uri uri) {
        Map<String,String> sparams = new HashMap<String,String>();
        String group = uri.getQueryParameter(TAG_GROUP);
        // For example ?group=NULL stores null for group, as do ?group= and no group parameter, so
        // the literal text null can never be passed as a clause.
        if (TextUtils.isEmpty(group) || "null".equalsIgnoreCase(group)) {
            sparams.put(TAG_GROUP, null);
        } else {
            sparams.put(TAG_GROUP, group);
        }
        String having = uri.getQueryParameter(TAG_HAVING);
        if (TextUtils.isEmpty(having) || "null".equalsIgnoreCase(having)) {
            sparams.put(TAG_HAVING, null);
        } else {
            sparams.put(TAG_HAVING, having);
        }
        String order = uri.getQueryParameter(TAG_ORDER);
        if (TextUtils.isEmpty(order) || "null".equalsIgnoreCase(order)) {
            sparams.put(TAG_ORDER, null);
        } else {
            sparams.put(TAG_ORDER, order);
        }
        String limit = uri.getQueryParameter(TAG_LIMIT);
        if (TextUtils.isEmpty(limit) || "null".equalsIgnoreCase(limit)) {
            sparams.put(TAG_LIMIT, null);
        } else {
            sparams.put(TAG_LIMIT, limit);
        }
        String count = uri.getQueryParameter(TAG_COUNT);
        if (TextUtils.isEmpty(count) || "null".equalsIgnoreCase(count)) {
            sparams.put(TAG_COUNT, null);
        } else {
            sparams.put(TAG_COUNT, count);
        }
        return sparams;
    }


}
