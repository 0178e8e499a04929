package acr.browser.lightning.fragment;

import android.preference.PreferenceFragment;

import acr.browser.lightning.database.BookmarkManager;

import javax.inject.Inject;

/** Bookmark import and export settings. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class BookmarkSettingsFragment extends PreferenceFragment {
    @Inject
    BookmarkManager mBookmarkManager;
}
