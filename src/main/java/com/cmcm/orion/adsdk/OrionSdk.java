package com.cmcm.orion.adsdk;

import android.content.Context;

/** The Orion ad SDK's entry: the app context its ads work in. */
public class OrionSdk {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Null until init runs; init keeps only the application context.
     */
    public static Context getContext() {
        return sContext;
    }
}
