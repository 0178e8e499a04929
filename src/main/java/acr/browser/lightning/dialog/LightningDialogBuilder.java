package acr.browser.lightning.dialog;

import acr.browser.lightning.database.BookmarkManager;
import acr.browser.lightning.database.HistoryDatabase;
import acr.browser.lightning.preference.PreferenceManager;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/** Builds the browser's dialogs. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class LightningDialogBuilder {
    @Inject
    BookmarkManager mBookmarkManager;
    @Inject
    PreferenceManager mPreferenceManager;
    @Inject
    HistoryDatabase mHistoryDatabase;
    @Inject
    Bus mBus;

    @Inject
    public LightningDialogBuilder() {
    }
}
