package acr.browser.lightning.utils;

import acr.browser.lightning.preference.PreferenceManager;
import com.squareup.otto.Bus;
import net.i2p.android.ui.I2PAndroidHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The browser's proxy settings (I2P among them). Only what the app's injector wires: the rest of the browser is not part of this project. */
@Singleton
public class ProxyUtils {
    @Inject
    PreferenceManager mPreferenceManager;
    @Inject
    I2PAndroidHelper mI2PAndroidHelper;
    @Inject
    Bus mBus;

    @Inject
    public ProxyUtils() {
    }
}
