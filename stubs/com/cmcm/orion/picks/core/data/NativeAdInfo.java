// Stand-in for the Orion ad network's ad description: the fields of one ad of the ad data file (see AsyncLoadTask).
package com.cmcm.orion.picks.core.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeAdInfo {
    private final String posid;
    private final JSONObject json;
    private final long createTime = System.currentTimeMillis();

    public NativeAdInfo(String posid, JSONObject json) {
        this.posid = posid;
        this.json = json;
    }

    public String getTitle() { return json.optString("title"); }
    public String getBody() { return json.optString("body"); }
    public String getIconUrl() { return json.optString("icon"); }
    public String getCoverUrl() { return json.optString("cover"); }
    public String getButtonText() { return json.optString("button"); }
    public String getThirdImpUrl() { return json.optString("imp_url"); }
    public String getExtPick() { return json.optString("ext_pick"); }
    public String getPackageName() { return json.optString("pkg"); }
    public String getPackageUrl() { return json.optString("pkg_url"); }
    public String getDescription() { return json.optString("des"); }
    public String getDownloadNum() { return json.optString("download_num"); }
    public String getPackageSize() { return json.optString("pkg_size"); }
    public String getSource() { return json.optString("source"); }
    public String getPosid() { return posid; }
    public String getExtension() { return json.optString("extension"); }
    public String getDeepLink() { return json.optString("deeplink"); }
    public String getHtml() { return json.optString("html"); }
    public String getClickTrackingUrl() { return json.optString("click_tracking_url"); }
    public String getMpa() { return json.optString("mpa"); }
    public int getPriority() { return json.optInt("priority"); }
    public int getResType() { return json.optInt("res_type"); }
    public int getMtType() { return json.optInt("mt_type"); }
    public int getAppShowType() { return json.optInt("app_show_type"); }
    public int getAppId() { return json.optInt("app_id"); }
    public double getRating() { return json.optDouble("rating", 0); }
    public long getCreateTime() { return createTime; }
    public boolean isShowed() { return false; }
    public boolean isDirectOpen() { return json.optBoolean("direct_open"); }
    public boolean isExternalLink() { return json.optBoolean("external_link"); }
    public boolean isInternalBrowser() { return json.optBoolean("internal_browser"); }
    public MpaModule getMpaModule() { return null; }

    public List<String> getExtPics() {
        List<String> pics = new ArrayList<String>();
        JSONArray array = json.optJSONArray("ext_pics");
        for (int i = 0; array != null && i < array.length(); i++) {
            pics.add(array.optString(i));
        }
        return pics;
    }
}
