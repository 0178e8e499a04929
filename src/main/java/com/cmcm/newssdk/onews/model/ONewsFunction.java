/*
 * Contract for an optional extension that reads or writes its extra data for an ONews item from
 * JSON, ContentValues or a Cursor row.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public interface ONewsFunction {
    public void fromJSONObject(ONews news, JSONObject object);
    public void toJSONObject(ONews news, JSONObject object);
    public void toContentValues(ONews news, ContentValues values);
    public void fromContentValues(ONews news, ContentValues values);
    public void fromCursor(ONews news, Cursor cursor);
}
