package acr.browser.lightning.search;

import android.widget.Filter;

import acr.browser.lightning.database.BookmarkManager;
import acr.browser.lightning.database.HistoryDatabase;
import acr.browser.lightning.preference.PreferenceManager;

import javax.inject.Inject;

/** Finds search suggestions. Only what the app's injector wires: the rest of the browser is not part of this project. */
public abstract class Suggestions extends Filter {
    @Inject
    HistoryDatabase mHistoryDatabase;
    @Inject
    BookmarkManager mBookmarkManager;
    @Inject
    PreferenceManager mPreferenceManager;
}
