package acr.browser.lightning.constant;

import android.os.AsyncTask;

import acr.browser.lightning.preference.PreferenceManager;

import javax.inject.Inject;

/** Builds the browser's start page. Only what the app's injector wires: the rest of the browser is not part of this project. */
public abstract class StartPage extends AsyncTask<Void, Void, Void> {
    /**
     * Null until AppComponent.inject(StartPage) is called on this task.
     */
    @Inject
    PreferenceManager mPreferenceManager;
}
