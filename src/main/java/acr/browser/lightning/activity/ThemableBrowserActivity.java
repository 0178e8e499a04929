package acr.browser.lightning.activity;

import android.app.Activity;

import acr.browser.lightning.preference.PreferenceManager;

import javax.inject.Inject;

/** Base of the browser screens that follow the theme setting. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class ThemableBrowserActivity extends Activity {
    /**
     * Set by inject(ThemableBrowserActivity). BrowserActivity's own inject method also fills this
     * inherited field.
     */
    @Inject
    PreferenceManager mPreferenceManager;
}
