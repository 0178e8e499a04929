package acr.browser.lightning.browser;

import acr.browser.lightning.preference.PreferenceManager;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/** Drives the browser screen. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class BrowserPresenter {
    /**
     * Filled by AppComponent.inject(BrowserPresenter). The bus is AppModule's single shared
     * instance.
     */
    @Inject
    PreferenceManager mPreferenceManager;
    @Inject
    Bus mBus;
}
