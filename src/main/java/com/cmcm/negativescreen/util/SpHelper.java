package com.cmcm.negativescreen.util;

/** The settings screen's preferences: the news SDK's own store, so what is set here is what the SDK reads at start. */
public class SpHelper {
    /**
     * Created eagerly. Each call forwards to the SDK's SpHelper, so a key here is the same key the
     * SDK reads, such as nr_detail_switch in MainApplication.
     */
    private static final SpHelper sInstance = new SpHelper();

    public static SpHelper getInstance() {
        return sInstance;
    }

    public void setInt(String key, int value) {
        com.cmcm.newssdk.util.SpHelper.getInstance().setInt(key, value);
    }

    public void setBoolean(String key, boolean value) {
        com.cmcm.newssdk.util.SpHelper.getInstance().setBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return com.cmcm.newssdk.util.SpHelper.getInstance().getBoolean(key, def);
    }
}
