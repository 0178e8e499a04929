package acr.browser.lightning.fragment;

import acr.browser.lightning.database.HistoryDatabase;

import javax.inject.Inject;

/** Privacy settings. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class PrivacySettingsFragment extends LightningPreferenceFragment {
    /**
     * inject(PrivacySettingsFragment) fills this field and the inherited mPreferenceManager
     * together.
     */
    @Inject
    HistoryDatabase mHistoryDatabase;
}
