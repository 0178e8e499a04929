package acr.browser.lightning.view;

import acr.browser.lightning.database.BookmarkManager;
import acr.browser.lightning.dialog.LightningDialogBuilder;
import acr.browser.lightning.preference.PreferenceManager;
import acr.browser.lightning.utils.ProxyUtils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/** One browser tab. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class LightningView {
    /**
     * Filled by AppComponent.inject(LightningView). Every tab shares the bus, proxy settings and
     * bookmarks, but each gets its own dialog builder.
     */
    @Inject
    Bus mBus;
    @Inject
    PreferenceManager mPreferenceManager;
    @Inject
    LightningDialogBuilder mLightningDialogBuilder;
    @Inject
    ProxyUtils mProxyUtils;
    @Inject
    BookmarkManager mBookmarkManager;
}
