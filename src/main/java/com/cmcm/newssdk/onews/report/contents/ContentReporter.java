/*
 * Builds a flat record of news-SDK counters with DmcModel.Builder and passes its JSON text to
 * DmcManager under the "contents_sdk" key. Both methods fill the same builder fields from NewsSdk
 * state and the current clock. reportImpression puts the caller's number in the impression field
 * and fixes click at 1, and reportClick does the reverse. When no news item is passed, the title,
 * channel and content id are each set to the string "1" instead of being read from the item.
 */
package com.cmcm.newssdk.onews.report.contents;

import android.content.Context;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.manager.DmcManager;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.report.dmc.DmcModel;
import com.cmcm.newssdk.onews.sdk.Logger;

public class ContentReporter {

    private static final String TAG = ContentReporter.class.getSimpleName();

    /**
     * forecastNumber becomes the impression value and leave time is fixed at 1. Uptime and open
     * time come from two separate clock reads, so they can differ by a millisecond.
     */
    public static void reportImpression(Context context, int forecastNumber, ONews onews) {
        DmcModel.Builder builder = new DmcModel.Builder("func_type");
        DmcModel dmcModel;
        // A null item takes this branch, so the item accessors below are never called on null.
        if (onews == null) {
            dmcModel = builder
                    .setFunctionValue(String.valueOf(NewsSdk.INSTANCE.getUpdateType()))
                    .setImpression(forecastNumber).setSource(NewsSdk.INSTANCE.getProductId())
                    .setClick(1).setUptime(System.currentTimeMillis())
                    .setTitle(String.valueOf(1)).setChannel(String.valueOf(1))
                    .setContentId(String.valueOf(1)).setOpenTime(System.currentTimeMillis())
                    .setLeaveTime(1).build();
        } else {
            dmcModel = builder
                    .setFunctionValue(String.valueOf(NewsSdk.INSTANCE.getUpdateType()))
                    .setImpression(forecastNumber).setSource(NewsSdk.INSTANCE.getProductId())
                    .setClick(1).setUptime(System.currentTimeMillis())
                    .setTitle(onews.title()).setChannel(onews.categories()).setContentId(onews.contentid())
                    .setOpenTime(System.currentTimeMillis()).setLeaveTime(1).build();
        }
        // toJson runs twice here, building two separate objects from the same field values, so the
        // logged text matches the reported text.
        Logger.log(TAG, "reportContentImpression, model = " + dmcModel.toJson().toString());
        // The manager is looked up through getInstance(context) on every call rather than being
        // held by this class.
        DmcManager.getInstance(context).reportData("contents_sdk", dmcModel.toJson().toString());
    }

    /**
     * Mirrors reportImpression: clickCount goes into the click field and impression is fixed at 1,
     * with every other field filled the same way.
     */
    public static void reportClick(Context context, int clickCount, ONews onews) {
        DmcModel.Builder builder = new DmcModel.Builder("func_type");
        DmcModel dmcModel;
        if (onews == null) {
            dmcModel = builder
                    .setFunctionValue(String.valueOf(NewsSdk.INSTANCE.getUpdateType()))
                    .setImpression(1).setSource(NewsSdk.INSTANCE.getProductId()).setClick(clickCount)
                    .setUptime(System.currentTimeMillis()).setTitle(String.valueOf(1))
                    .setChannel(String.valueOf(1)).setContentId(String.valueOf(1))
                    .setOpenTime(System.currentTimeMillis()).setLeaveTime(1).build();
        } else {
            dmcModel = builder
                    .setFunctionValue(String.valueOf(NewsSdk.INSTANCE.getUpdateType()))
                    .setImpression(1).setSource(NewsSdk.INSTANCE.getProductId()).setClick(clickCount)
                    .setUptime(System.currentTimeMillis()).setTitle(onews.title()).setChannel(onews.categories())
                    .setContentId(onews.contentid()).setOpenTime(System.currentTimeMillis()).setLeaveTime(1)
                    .build();
        }
        Logger.log(TAG, "reportContentImpression, model = " + dmcModel.toJson().toString());
        // Clicks use the same report key and the same JSON shape as impressions. The two reports
        // differ only in whether the impression or the click field carries the caller's number.
        DmcManager.getInstance(context).reportData("contents_sdk", dmcModel.toJson().toString());
    }
}
