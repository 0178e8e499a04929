/*
 * Declares the members-injection entry points of the app's object graph: calling inject on an
 * object fills its @Inject fields from AppModule's providers and from the @Inject constructors of
 * classes such as PreferenceManager and BookmarkManager. MainApplication builds the one instance
 * in onCreate, injects itself first, and exposes it through getAppComponent(), which returns null
 * before that.
 */
package acr.browser.lightning.app;

import acr.browser.lightning.activity.BrowserActivity;
import acr.browser.lightning.activity.ReadingActivity;
import acr.browser.lightning.activity.TabsManager;
import acr.browser.lightning.activity.ThemableBrowserActivity;
import acr.browser.lightning.activity.ThemableSettingsActivity;
import acr.browser.lightning.browser.BrowserPresenter;
import acr.browser.lightning.constant.StartPage;
import acr.browser.lightning.dialog.LightningDialogBuilder;
import acr.browser.lightning.download.LightningDownloadListener;
import acr.browser.lightning.fragment.BookmarkSettingsFragment;
import acr.browser.lightning.fragment.BookmarksFragment;
import acr.browser.lightning.fragment.DebugSettingsFragment;
import acr.browser.lightning.fragment.LightningPreferenceFragment;
import acr.browser.lightning.fragment.PrivacySettingsFragment;
import acr.browser.lightning.fragment.TabsFragment;
import acr.browser.lightning.search.Suggestions;
import acr.browser.lightning.search.SuggestionsAdapter;
import acr.browser.lightning.utils.AdBlock;
import acr.browser.lightning.utils.ProxyUtils;
import acr.browser.lightning.view.LightningView;
import acr.browser.lightning.view.LightningWebClient;
import com.cmcm.negativescreen.MainApplication;

/** The app's injector; DaggerAppComponent implements it. */
public interface AppComponent {
    /**
     * Fields are filled for the declared parameter type and its superclasses, so this also sets
     * the mPreferenceManager that BrowserActivity inherits from ThemableBrowserActivity.
     */
    void inject(BrowserActivity activity);

    void inject(BookmarksFragment fragment);

    void inject(BookmarkSettingsFragment fragment);

    void inject(SuggestionsAdapter suggestionsAdapter);

    void inject(LightningDialogBuilder builder);

    void inject(TabsFragment fragment);

    void inject(LightningView lightningView);

    void inject(ThemableBrowserActivity activity);

    void inject(LightningPreferenceFragment fragment);

    /**
     * Fills the application's mBus and mPreferenceManager, and runs right after the component is
     * built.
     */
    void inject(MainApplication app);

    void inject(ProxyUtils proxyUtils);

    void inject(ReadingActivity activity);

    void inject(LightningWebClient webClient);

    void inject(ThemableSettingsActivity activity);

    void inject(AdBlock adBlock);

    void inject(LightningDownloadListener listener);

    /**
     * This fragment needs its own overload, because passing it to
     * inject(LightningPreferenceFragment) would set only the inherited mPreferenceManager and
     * leave mHistoryDatabase null.
     */
    void inject(PrivacySettingsFragment fragment);

    void inject(StartPage startPage);

    void inject(BrowserPresenter presenter);

    void inject(TabsManager manager);

    void inject(DebugSettingsFragment fragment);

    void inject(Suggestions suggestions);
}
