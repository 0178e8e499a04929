package acr.browser.lightning.fragment;

import android.preference.PreferenceFragment;

import acr.browser.lightning.preference.PreferenceManager;

import javax.inject.Inject;

/** Debug settings. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class DebugSettingsFragment extends PreferenceFragment {
    /**
     * Set by AppComponent.inject(DebugSettingsFragment) and null before that call.
     */
    @Inject
    PreferenceManager mPreferenceManager;
}
