package com.cmcm.newssdk.ui;

import android.support.v4.app.FragmentActivity;

/** Base of the SDK's settings screens. */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Just closes this screen.
     */
    public void goBack() {
        finish();
    }
}
