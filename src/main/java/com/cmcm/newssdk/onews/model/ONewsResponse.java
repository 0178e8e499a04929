/*
 * Parses a news list response. The top-level header is read first, and only on success are the
 * "data" entries turned into ONews items, each stamped with the header's stime. The raw response
 * text is kept when debug or needJson is on, and needJson also attaches each item's own JSON
 * object. Call scenario before fromJson, because the scenario is copied into the header during
 * parsing.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.sdk.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ONewsResponse implements ITransformer{

    ONewsScenario scenario = null;
    ONewsResponseHeader header = new ONewsResponseHeader();
	List<ONews> newsList = new ArrayList<ONews>();
    private boolean enableDebug = false;
    boolean isNeedJson = false;
    private String mReponseJson;

    public void scenario(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public ONewsScenario scenario() {
        return scenario;
    }

    public void needJson(boolean needJson) {
        isNeedJson = needJson;
    }

	@Override
	public void fromJson(String result) {
        // Empty or null input returns at once and leaves the response untouched, including any
        // earlier newsList.
        if(!TextUtils.isEmpty(result)) {
            if (enableDebug || isNeedJson){
              mReponseJson = result;
            }
    		try {
    			JSONObject object = new JSONObject(result);
    			header.fromJSONObject(object);
                // The scenario is copied only on success, so a failed response leaves the header's
                // scenario as it was.
                if(header.success()) {
                    header.scenario(scenario);
                	if (object.has("data")) {
                		JSONArray array = object.getJSONArray("data");
                		for (int i = 0; i < array.length(); i++) {
	                        ONews newItem=new ONews();
	                        // getJSONObject throws for an element that is not an object, which
	                        // ends the loop. Items already added remain, and the reset check below
	                        // is skipped because the exception jumps straight to the catch.
	                        JSONObject jsonObject=array.getJSONObject(i);
	                        newItem.fromJSONObject(jsonObject);
                            if (isNeedJson){
                                newItem.json(jsonObject);
                            }
	                        newItem.stime(header.stime());
	                        newsList.add(newItem);
                		}
                	}

                    // When the header asks for a reset but fewer items arrived than the SDK's
                    // configured limit, the reset value becomes "0". Example: with a limit of 10
                    // and 4 items, reset("0") runs, while 10 items keep the header's value. The
                    // size also counts items left from earlier calls, because the list is never
                    // cleared.
                    if(header.isNeedReset() && newsList.size() < NewsSdk.INSTANCE.getLimitNewsNum()) {
                        header.reset("0");
                    }
                }
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
        }
	}

    public ONewsResponseHeader header() {
        return header;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[ONewsResponse]\n");
        StringBuilder body = new StringBuilder();
        body.append("* HEADER: " +header).append("\n");
        for(ONews news : newsList) {
            body.append(news.toString(0)).append("\n");
        }
        sb.append(Logger.indent(null, body.toString(), 2));
        return sb.toString();
    }

    public List<ONews> newsList() {
        return newsList;
    }

    /**
     * Replaces the list outright, and a later fromJson adds its items to whatever list was set
     * here.
     */
    public void newsList(List<ONews> newsList) {
        this.newsList = newsList;
    }

    public void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    public String getReponseJson() {
        return mReponseJson;
    }

    public void setReponseJson(String mReponseJson) {
        this.mReponseJson = mReponseJson;
    }
}
