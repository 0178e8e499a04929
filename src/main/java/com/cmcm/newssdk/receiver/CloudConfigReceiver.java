/*
 * Hands the JSON text in the broadcast's data extra to the DmcManager singleton for the receiving
 * context.
 */
package com.cmcm.newssdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcm.newssdk.manager.DmcManager;

/** Takes the cloud config broadcast (com.cmplay.activesdk.cloud_cfg.update) into DmcManager. */
public class CloudConfigReceiver extends BroadcastReceiver {
    public static final String EXTRA_DATA = "data";

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra(EXTRA_DATA);
        // A broadcast without the data extra changes nothing.
        if (json != null) {
            DmcManager.getInstance(context).updateConfig(json);
        }
    }
}
