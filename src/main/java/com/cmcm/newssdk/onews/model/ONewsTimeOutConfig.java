/*
 * Parses a JSON reply into named timeout settings and looks them up by name. fromJson stores the
 * reply's "ret" code and, only when it is 0, turns each object in the "data" array into an
 * RssTimeOutCfg. Each one is added to the list that getCfgDataByName scans.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ONewsTimeOutConfig implements ITransformer {

    public static final String NAME_DEFAULT = "default";

    private int mRet = -1;
    private List<RssTimeOutCfg> mCfgDatas = new ArrayList<>();

    @Override
    public void fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject != null) {
                    // optInt gives 0 when "ret" is absent, so such a reply counts as valid and its
                    // data is read.
                    int ret = jsonObject.optInt("ret");
                    setRet(ret);
                    if (ret == 0) { //0: valid
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                RssTimeOutCfg cfg = new RssTimeOutCfg();
                                // A missing key gives 0, or "" for the name, replacing the
                                // defaults RssTimeOutCfg starts with.
                                cfg.setWifi(obj.optInt("wifi"));
                                cfg.setMobile(obj.optInt("mobile"));
                                cfg.setName(obj.optString("name"));
                                cfg.setLoad(obj.optInt("load"));
                                // Entries are appended, so a second fromJson call adds to the
                                // first call's list.
                                mCfgDatas.add(cfg);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getRet() {
        return mRet;
    }

    public boolean isSuccess() {
        return mRet == 0;
    }

    public void setRet(int ret) {
        this.mRet = ret;
    }

    public List<RssTimeOutCfg> getCfgDataList() {
        return mCfgDatas;
    }

    /**
     * Returns the first entry whose name equals the argument; empty names never match, and a null
     * argument gives null.
     */
    public RssTimeOutCfg getCfgDataByName(String name) {
        if (mCfgDatas != null) {
            for (RssTimeOutCfg data : mCfgDatas) {
                if (!TextUtils.isEmpty(data.getName())
                        && data.getName().equals(name)) {
                    return data;
                }
            }
        }
        return null;
    }

}
