package com.cmcm.newssdk.style;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cmcm.newssdk.NewsSdk;

/** Looks up the colours and drawables the screens style themselves with, from the app's resources. */
public class ActivityStyleHelper {
    private static Resources sResources;

    public static void init() {
        sResources = NewsSdk.INSTANCE.getAppContext().getResources();
    }

    private static Resources res() {
        if (sResources == null) {
            init();
        }
        return sResources;
    }

    public static int getColor(int resId) {
        return res().getColor(resId);
    }

    public static Drawable getDrawable(int resId) {
        return res().getDrawable(resId);
    }
}
