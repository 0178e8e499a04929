// Stand-in for Facebook Audience Network's AdChoicesView (com.facebook.ads), not served by any registry:
// an empty view put over a Facebook ad's image.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    /**
     * Draws nothing and ignores its arguments, unlike Facebook's, which shows the AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
