package acr.browser.lightning.fragment;

import android.preference.PreferenceFragment;

import acr.browser.lightning.preference.PreferenceManager;

import javax.inject.Inject;

/** Base of the settings pages. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class LightningPreferenceFragment extends PreferenceFragment {
    /**
     * Set by inject(LightningPreferenceFragment). It is also set when a subclass such as
     * PrivacySettingsFragment is injected through its own method.
     */
    @Inject
    PreferenceManager mPreferenceManager;
}
