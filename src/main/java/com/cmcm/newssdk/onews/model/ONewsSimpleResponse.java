/*
 * Parses a plain server reply: the top-level object fills an ONewsResponseHeader. Only when that
 * header reports success is the data field kept as a raw string and its t value read as a Long.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import org.json.JSONObject;

public class ONewsSimpleResponse implements ITransformer {
    private ONewsResponseHeader header;
    private Long t;
    private String dataJsonStr;
    private String exception;

    public ONewsSimpleResponse() {
        this.header = new ONewsResponseHeader();
    }

    @Override
    public void fromJson(String json) {
        // With empty input, or when ret is missing or not the success code, data() and t() stay
        // null; ret is left at -1 in the first two cases.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                header.fromJSONObject(jsonObject);
                if (header.success()) {
                    dataJsonStr = jsonObject.optString("data");
                    JSONObject dataObj = jsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        String strT = dataObj.optString("t");
                        if (!TextUtils.isEmpty(strT)) {
                            // A t that is not numeric throws NumberFormatException, which the
                            // catch below absorbs: t stays null while the data string is already
                            // set.
                            t = Long.valueOf(strT);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String exception() {
        return exception;
    }

    public Long t() {
        return t;
    }

    public String data() {
        return dataJsonStr;
    }

}
