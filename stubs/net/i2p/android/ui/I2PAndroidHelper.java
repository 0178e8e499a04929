// Stand-in for I2P's Android client helper (net.i2p.android.ui.I2PAndroidHelper), which no registry serves.
// It talks to the I2P router app on a device; here there is none, so it only holds the context it is made with.
package net.i2p.android.ui;

import android.content.Context;

public class I2PAndroidHelper {
    private final Context context;

    public I2PAndroidHelper(Context context) {
        this.context = context;
    }
}
