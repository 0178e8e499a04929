/*
 * Reads three integer settings from one cloud-config section through the DmcManager singleton.
 * Each getter is static, needs only a context and passes the same fallback value.
 */
package com.cmcm.newssdk.manager;

import android.content.Context;

public class CloudConfigManager {
    private static final String NR_PROMOTION_SECTION = "external_css_nrpromotion";
    private static final String NR_NATIVE_LIST_PAGE = "nrnative_listpage";
    private static final String NR_DEEPLINK_LIST_PAGE = "nrdeeplink_listpage";
    private static final String NR_DEEPLINK_DETAIL_PAGE = "nrdeeplink_detailedpage";
    /**
     * Fallback passed to DmcManager.getIntValue for all three keys in the section.
     */
    private static final int DEFAULT_VALUE = 3;
    public static int getNrNativeListConfig(Context context){
        return DmcManager.getInstance(context).getIntValue(NR_PROMOTION_SECTION,NR_NATIVE_LIST_PAGE,DEFAULT_VALUE);
    }
    public static int getNrDeepLinkListConfig(Context context){
        return DmcManager.getInstance(context).getIntValue(NR_PROMOTION_SECTION,NR_DEEPLINK_LIST_PAGE,DEFAULT_VALUE);
    }
    public static int getNrDeepLinkDetailConfig(Context context){
        return DmcManager.getInstance(context).getIntValue(NR_PROMOTION_SECTION,NR_DEEPLINK_DETAIL_PAGE,DEFAULT_VALUE);
    }
}
