package com.cmcm.newssdk.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;

import java.util.Locale;

/** Display metrics and layout helpers; they need no Context, so static initialisers can use them. */
public class ScreenUtil {
    /** A margin passed as KEEP is left as it is. */
    public static final int KEEP = -3;

    /**
     * System resources need no Context; they give the display's metrics, not any app-specific
     * configuration.
     */
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(int dp) {
        // Rounded to the nearest pixel: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * metrics().density);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static void setMargins(View view, int l, int t, int r, int b) {
        // Views whose layout params cannot hold margins are left untouched.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // KEEP is negative, so a real margin of -3 can never be set through this method.
        lp.setMargins(l == KEEP ? lp.leftMargin : l, t == KEEP ? lp.topMargin : t,
                r == KEEP ? lp.rightMargin : r, b == KEEP ? lp.bottomMargin : b);
        view.setLayoutParams(lp);
    }

    public static void setSize(View view, int w, int h) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet added to a parent may have no params at all.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(w, h);
        } else {
            lp.width = w;
            lp.height = h;
        }
        view.setLayoutParams(lp);
    }

    /** Sizes a list thumbnail to width w at the 73:105 ratio of the three-image rows, moved up by offsetY. */
    public static void layoutImage(AsyncImageView image, int w, int offsetY) {
        // Integer division rounds down: w = 210 gives a height of 146.
        setSize(image, w, w * 73 / 105);
        setMargins(image, KEEP, offsetY, KEEP, KEEP);
    }
}
