package acr.browser.lightning.download;

import acr.browser.lightning.preference.PreferenceManager;

import javax.inject.Inject;

/** Starts the browser's downloads. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class LightningDownloadListener {
    /**
     * Null until AppComponent.inject(LightningDownloadListener) fills it.
     */
    @Inject
    PreferenceManager mPreferenceManager;
}
