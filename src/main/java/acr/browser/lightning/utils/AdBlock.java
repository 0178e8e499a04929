package acr.browser.lightning.utils;

import android.content.Context;

import acr.browser.lightning.preference.PreferenceManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The browser's ad blocker. Only what the app's injector wires: the rest of the browser is not part of this project. */
@Singleton
public class AdBlock {
    private final Context context;

    @Inject
    PreferenceManager mPreferenceManager;

    /**
     * Built with the application context. Dagger fills mPreferenceManager right after this
     * constructor returns.
     */
    @Inject
    public AdBlock(Context context) {
        this.context = context;
    }
}
