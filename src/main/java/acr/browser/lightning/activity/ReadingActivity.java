package acr.browser.lightning.activity;

import android.app.Activity;

import acr.browser.lightning.preference.PreferenceManager;

import javax.inject.Inject;

/** The reading-mode screen. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class ReadingActivity extends Activity {
    /**
     * Set by AppComponent.inject(ReadingActivity) and null until that call.
     */
    @Inject
    PreferenceManager mPreferenceManager;
}
