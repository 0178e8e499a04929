package acr.browser.lightning.fragment;

import android.app.Fragment;

import acr.browser.lightning.preference.PreferenceManager;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/** The tabs drawer. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class TabsFragment extends Fragment {
    /**
     * Set by AppComponent.inject(TabsFragment). The bus is the app's one shared instance.
     */
    @Inject
    Bus mBus;
    @Inject
    PreferenceManager mPreferenceManager;
}
