package com.cmcm.newssdk.ui;

import android.widget.LinearLayout;

/** Shows or hides the article's row of share icons while the icons of the installed apps are set up. */
public class ShareIconHelper {

    public void setIconsVisibility(LinearLayout icons, int visibility) {
        // A null row is ignored.
        if (icons != null) {
            icons.setVisibility(visibility);
        }
    }
}
