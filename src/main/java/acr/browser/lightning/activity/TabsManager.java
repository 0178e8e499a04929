package acr.browser.lightning.activity;

import android.app.Application;

import acr.browser.lightning.database.BookmarkManager;
import acr.browser.lightning.database.HistoryDatabase;
import acr.browser.lightning.preference.PreferenceManager;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/** Keeps the browser's tabs. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class TabsManager {
    /**
     * Filled only when AppComponent.inject(TabsManager) is called. mApplication is the one given
     * to AppModule, and the bus is its single instance.
     */
    @Inject
    PreferenceManager mPreferenceManager;
    @Inject
    BookmarkManager mBookmarkManager;
    @Inject
    HistoryDatabase mHistoryDatabase;
    @Inject
    Bus mBus;
    @Inject
    Application mApplication;
}
