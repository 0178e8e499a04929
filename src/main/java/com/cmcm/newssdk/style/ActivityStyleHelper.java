package com.cmcm.newssdk.style;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;

/**
 * Looks up the colours and drawables the screens style themselves with, from the app's resources: their night
 * values (res/values-night) while the SDK's night mode is on, their day values otherwise.
 */
public class ActivityStyleHelper {
    private static Resources sResources;
    private static Resources sNightResources;

    public static void init() {
        Context context = NewsSdk.INSTANCE.getAppContext();
        sResources = resources(context, Configuration.UI_MODE_NIGHT_NO);
        sNightResources = resources(context, Configuration.UI_MODE_NIGHT_YES);
    }

    private static Resources resources(Context context, int nightMode) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // Clears only the night bits before setting the requested mode, so the rest of uiMode is
        // kept.
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | nightMode;
        // createConfigurationContext needs API 17 or later.
        return context.createConfigurationContext(config).getResources();
    }

    private static Resources res() {
        // The first lookup builds both Resources, so no caller has to call init() first.
        if (sResources == null) {
            init();
        }
        // Follows the SDK's night flag, not the system's night mode.
        return NewsUISdk.INSTANCE.isEnableDefineMode() ? sNightResources : sResources;
    }

    public static int getColor(int resId) {
        return res().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return res().getDrawable(resId);
    }
}
