package acr.browser.lightning.fragment;

import android.app.Fragment;

import acr.browser.lightning.database.BookmarkManager;
import acr.browser.lightning.dialog.LightningDialogBuilder;
import acr.browser.lightning.preference.PreferenceManager;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/** The bookmarks drawer. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class BookmarksFragment extends Fragment {
    /**
     * All four are set by AppComponent.inject(BookmarksFragment). The bookmark store and settings
     * are singletons; the dialog builder is a new instance.
     */
    @Inject
    BookmarkManager mBookmarkManager;
    @Inject
    Bus mBus;
    @Inject
    LightningDialogBuilder mLightningDialogBuilder;
    @Inject
    PreferenceManager mPreferenceManager;
}
