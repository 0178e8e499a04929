package acr.browser.lightning.activity;

import acr.browser.lightning.database.BookmarkManager;
import acr.browser.lightning.database.HistoryDatabase;
import acr.browser.lightning.dialog.LightningDialogBuilder;
import acr.browser.lightning.utils.ProxyUtils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

/** The browser screen. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class BrowserActivity extends ThemableBrowserActivity {
    /**
     * Filled only by AppComponent.inject(BrowserActivity) and null before that call. The bus is
     * AppModule's one instance; the dialog builder is a new one.
     */
    @Inject
    BookmarkManager mBookmarkManager;
    @Inject
    Bus mBus;
    @Inject
    LightningDialogBuilder mLightningDialogBuilder;
    @Inject
    HistoryDatabase mHistoryDatabase;
    @Inject
    ProxyUtils mProxyUtils;
}
