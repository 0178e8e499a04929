package com.cmcm.newssdk.constants;

import com.cmcm.newssdk.NewsSdk;

/** Fixed values of the SDK. */
public class SdkConstants {
    /** The app's shared preferences folder. */
    public static String APP_SHARE_PREF_PATH = NewsSdk.INSTANCE.getAppContext() == null ? ""
            : NewsSdk.INSTANCE.getAppContext().getApplicationInfo().dataDir + "/shared_prefs";

    /** News Republic banner images shown in the article promotion. */
    public static final String[] NR_IMAGE_LIST = {
            "http://cr.m.newsfeed.example/static/nr/banner_1.png",
            "http://cr.m.newsfeed.example/static/nr/banner_2.png",
            "http://cr.m.newsfeed.example/static/nr/banner_3.png",
    };
}
