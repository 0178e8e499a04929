package acr.browser.lightning.rate;

import android.content.Context;

/** Display size for the rate dialog's layout. */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // Width in pixels, not dp, for the display as it is currently oriented.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
