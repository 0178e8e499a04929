/*
 * Parses a JSON reply carrying a content id, a url and a vpurl. fromJson lets the header read ret
 * and msg from the root object, and reads the "data" object only when the header reports success.
 * Each getter returns "" for a field that was never set.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ONewsUrlResponse implements ITransformer {

    ONewsResponseHeader header = new ONewsResponseHeader();

    private String url;
    private String vpurl;
    private String contentId;
    private String msg;
    private int ret;

    public ONewsUrlResponse() {

    }

    @Override
    public void fromJson(String json) {

        if (json != null && !TextUtils.isEmpty(json)) {
            try {
                JSONObject rootObj = new JSONObject(json);
                header.fromJSONObject(rootObj);
                ret = header.ret();
                msg = header.msg();
                if (header.success() && rootObj.has("data")) {
                    JSONObject dataObj = rootObj.getJSONObject("data");
                    // getString throws if a key is missing, so fields read before the failing key
                    // keep their values and later ones stay null.
                    contentId = dataObj.getString("contentid");
                    url = dataObj.getString("url");
                    vpurl = dataObj.getString("vpurl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public String getUrl() {
        return url != null ? url : "";
    }

    public String getVpurl() {
        return vpurl != null ? vpurl : "";
    }

    public String getMsg() {
        return msg != null ? msg : "";
    }

    public int getRet() {
        return ret;
    }

    public String getContentId() {
        return contentId != null ? contentId : "";
    }
}
