package acr.browser.lightning.activity;

import android.preference.PreferenceActivity;

import acr.browser.lightning.preference.PreferenceManager;

import javax.inject.Inject;

/** Base of the settings screens that follow the theme setting. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class ThemableSettingsActivity extends PreferenceActivity {
    /**
     * Set only by AppComponent.inject(ThemableSettingsActivity) and null until that call.
     */
    @Inject
    PreferenceManager mPreferenceManager;
}
