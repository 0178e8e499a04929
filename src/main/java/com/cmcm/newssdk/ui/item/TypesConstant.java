/*
 * Gives item view types by pre-incrementing one shared counter in declaration order, so the types
 * run 1 to 7.
 */
package com.cmcm.newssdk.ui.item;

public class TypesConstant {

    public static int BASE_ITEM_TYPE = 0;
    public static final int TYPE_RIGHTICON = ++BASE_ITEM_TYPE; // 右侧图类新闻
    public static final int TYPE_BIGICON = ++BASE_ITEM_TYPE; // 大图类
    public static final int TYPE_ALBUM = ++BASE_ITEM_TYPE; // 图集
    public static final int TYPE_VIDEO = ++BASE_ITEM_TYPE; // 视频
    public static final int TYPE_BIG_AD = ++BASE_ITEM_TYPE; // 大图类广告
    public static final int TYPE_SMALL_AD = ++BASE_ITEM_TYPE; // 右侧图广告
    public static final int TYPE_THREEICON = ++BASE_ITEM_TYPE; // 三图
    /**
     * ITEM_SIZE ends as 8, one above the highest type, and the counter keeps that value
     * afterwards.
     */
    public static final int ITEM_SIZE = ++BASE_ITEM_TYPE; // 总数
}
