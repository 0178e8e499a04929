package com.cmcm.newssdk.ui.widget.observable;

import android.graphics.Color;

/** Fades the action bar's colour in as the article scrolls. */
public class ActionBarColorUtil {

    public static int getColorWithAlpha(float alpha, int baseColor) {
        // Clamped to 0..255: 0.5 gives 127, 1.5 gives 255 and -1 gives 0.
        int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return Color.argb(a, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }
}
