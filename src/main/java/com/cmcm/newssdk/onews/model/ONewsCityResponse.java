/*
 * Parses a city list response. The header is read from the top-level object first. Only when the
 * header reports success are the "data" entries turned into ONewsCity items carrying gid, id and
 * display name. Results build up in cityList, which cityList() returns directly, and fromJson adds
 * to the list without clearing it.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ONewsCityResponse implements ITransformer{
    ONewsResponseHeader header = new ONewsResponseHeader();
    List<ONewsCity> cityList = new ArrayList<ONewsCity>();

    @Override
    public void fromJson(String result) {
        if(result != null && !TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                header.fromJSONObject(object);

                if(header.success() && object.has("data")) {
                    JSONArray array = object.getJSONArray("data");
                    // Uses getString, so an entry missing "gid", "id" or "display_name" throws and
                    // ends the loop. Cities added before that entry stay in the list.
                    for(int i = 0; i < array.length(); i++) {
                        JSONObject cityObject = array.getJSONObject(i);
                        ONewsCity city = new ONewsCity();
                        city.setGid(cityObject.getString("gid"));
                        city.setId(cityObject.getString("id"));
                        city.setDisplayName(cityObject.getString("display_name"));
                        cityList.add(city);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public List<ONewsCity> cityList() {
        return cityList;
    }


}
