package acr.browser.lightning.preference;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The browser's settings store. Only what the app's injector wires: the rest of the browser is not part of this project. */
@Singleton
public class PreferenceManager {
    private final Context context;

    /**
     * Receives the application context from AppModule, so this singleton keeps no screen alive.
     */
    @Inject
    public PreferenceManager(Context context) {
        this.context = context;
    }
}
