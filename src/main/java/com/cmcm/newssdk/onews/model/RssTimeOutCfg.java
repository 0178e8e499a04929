/*
 * Holds one named set of wifi, mobile and load values. They start at 500, 1000 and 80 under the
 * name NAME_DEFAULT until the setters replace them.
 */
package com.cmcm.newssdk.onews.model;

public class RssTimeOutCfg {

    /**
     * A config built without setName is therefore found by getCfgDataByName(NAME_DEFAULT).
     */
    private String mName = ONewsTimeOutConfig.NAME_DEFAULT;
    private int mWifi = 500;
    private int mMobile = 1000;
    private int mLoad = 80;

    public RssTimeOutCfg() {

    }

    @Override
    public String toString() {
        return "name :"+mName +
                " ; mobile : "+mMobile+
                "; wifi :"+mWifi +
                "; load :"+mLoad;
    }


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getWifi() {
        return mWifi;
    }

    public void setWifi(int wifi) {
        this.mWifi = wifi;
    }

    public int getMobile() {
        return mMobile;
    }

    public void setMobile(int mobile) {
        this.mMobile = mobile;
    }

    public int getLoad() {
        return mLoad;
    }

    public void setLoad(int load) {
        this.mLoad = load;
    }

}
