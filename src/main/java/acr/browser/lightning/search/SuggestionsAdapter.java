package acr.browser.lightning.search;

import android.widget.BaseAdapter;

import acr.browser.lightning.database.BookmarkManager;
import acr.browser.lightning.database.HistoryDatabase;
import acr.browser.lightning.preference.PreferenceManager;

import javax.inject.Inject;

/** Search suggestions of the address bar. Only what the app's injector wires: the rest of the browser is not part of this project. */
public abstract class SuggestionsAdapter extends BaseAdapter {
    /**
     * The class is abstract, so a subclass instance is passed to inject(SuggestionsAdapter). That
     * call fills only the fields declared here.
     */
    @Inject
    HistoryDatabase mHistoryDatabase;
    @Inject
    BookmarkManager mBookmarkManager;
    @Inject
    PreferenceManager mPreferenceManager;
}
