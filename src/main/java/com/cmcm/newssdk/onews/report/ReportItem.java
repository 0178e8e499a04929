/*
 * One item of a report list, converted to JSON for sending.
 */
package com.cmcm.newssdk.onews.report;

import org.json.JSONObject;

public interface ReportItem {
    JSONObject toJson();
}
