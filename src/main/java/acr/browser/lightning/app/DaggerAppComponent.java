/*
 * Builds a graph of Dagger providers and members injectors from one AppModule, then fills the
 * fields of the browser's activities, fragments, views and helpers on request. Builder collects
 * the module, and build() passes it to the private constructor. initialize then wires the
 * providers and injectors in a fixed order, because each create call receives the field values as
 * they stand at that moment. Providers wrapped in ScopedProvider are shared within one component,
 * so objects injected by it see the same PreferenceManager, BookmarkManager, HistoryDatabase,
 * I2PAndroidHelper, ProxyUtils and AdBlock instances. Each inject overload only hands its argument
 * to the matching members injector.
 */
package acr.browser.lightning.app;

import acr.browser.lightning.activity.BrowserActivity;
import acr.browser.lightning.activity.BrowserActivity_MembersInjector;
import acr.browser.lightning.activity.ReadingActivity;
import acr.browser.lightning.activity.ReadingActivity_MembersInjector;
import acr.browser.lightning.activity.TabsManager;
import acr.browser.lightning.activity.TabsManager_MembersInjector;
import acr.browser.lightning.activity.ThemableBrowserActivity;
import acr.browser.lightning.activity.ThemableBrowserActivity_MembersInjector;
import acr.browser.lightning.activity.ThemableSettingsActivity;
import acr.browser.lightning.activity.ThemableSettingsActivity_MembersInjector;
import acr.browser.lightning.browser.BrowserPresenter;
import acr.browser.lightning.browser.BrowserPresenter_MembersInjector;
import acr.browser.lightning.constant.StartPage;
import acr.browser.lightning.constant.StartPage_MembersInjector;
import acr.browser.lightning.database.BookmarkManager;
import acr.browser.lightning.database.BookmarkManager_Factory;
import acr.browser.lightning.database.HistoryDatabase;
import acr.browser.lightning.database.HistoryDatabase_Factory;
import acr.browser.lightning.dialog.LightningDialogBuilder;
import acr.browser.lightning.dialog.LightningDialogBuilder_Factory;
import acr.browser.lightning.dialog.LightningDialogBuilder_MembersInjector;
import acr.browser.lightning.download.LightningDownloadListener;
import acr.browser.lightning.download.LightningDownloadListener_MembersInjector;
import acr.browser.lightning.fragment.BookmarkSettingsFragment;
import acr.browser.lightning.fragment.BookmarkSettingsFragment_MembersInjector;
import acr.browser.lightning.fragment.BookmarksFragment;
import acr.browser.lightning.fragment.BookmarksFragment_MembersInjector;
import acr.browser.lightning.fragment.DebugSettingsFragment;
import acr.browser.lightning.fragment.DebugSettingsFragment_MembersInjector;
import acr.browser.lightning.fragment.LightningPreferenceFragment;
import acr.browser.lightning.fragment.LightningPreferenceFragment_MembersInjector;
import acr.browser.lightning.fragment.PrivacySettingsFragment;
import acr.browser.lightning.fragment.PrivacySettingsFragment_MembersInjector;
import acr.browser.lightning.fragment.TabsFragment;
import acr.browser.lightning.fragment.TabsFragment_MembersInjector;
import acr.browser.lightning.preference.PreferenceManager;
import acr.browser.lightning.preference.PreferenceManager_Factory;
import acr.browser.lightning.search.Suggestions;
import acr.browser.lightning.search.SuggestionsAdapter;
import acr.browser.lightning.search.SuggestionsAdapter_MembersInjector;
import acr.browser.lightning.search.Suggestions_MembersInjector;
import acr.browser.lightning.utils.AdBlock;
import acr.browser.lightning.utils.AdBlock_Factory;
import acr.browser.lightning.utils.AdBlock_MembersInjector;
import acr.browser.lightning.utils.ProxyUtils;
import acr.browser.lightning.utils.ProxyUtils_Factory;
import acr.browser.lightning.utils.ProxyUtils_MembersInjector;
import acr.browser.lightning.view.LightningView;
import acr.browser.lightning.view.LightningView_MembersInjector;
import acr.browser.lightning.view.LightningWebClient;
import acr.browser.lightning.view.LightningWebClient_MembersInjector;

import android.app.Application;
import android.content.Context;

import com.cmcm.negativescreen.MainApplication;
import com.cmcm.negativescreen.MainApplication_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.i2p.android.ui.I2PAndroidHelper;

/**
 * Implements AppComponent purely by delegation; its only state is the providers and injectors
 * below, which are private and written only in initialize, called once from the constructor.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * These four come straight from AppModule factories; the context, bus and application
     * providers are used with no caching wrapper here, while the I2P helper one is wrapped in
     * ScopedProvider in initialize so a single helper is reused.
     */
    private Provider<Bus> provideBusProvider;
    private Provider<Context> provideContextProvider;
    private Provider<Application> provideApplicationProvider;
    private Provider<I2PAndroidHelper> provideI2PAndroidHelperProvider;

    /**
     * Set to a ScopedProvider, so the first get() builds a PreferenceManager from the context and
     * later calls return that same object; most injectors below read preferences through it.
     */
    private Provider<PreferenceManager> preferenceManagerProvider;

    private Provider<BookmarkManager> bookmarkManagerProvider;

    private Provider<HistoryDatabase> historyDatabaseProvider;

    private Provider<AdBlock> adBlockProvider;

    private Provider<LightningDialogBuilder> lightningDialogBuilderProvider;

    private Provider<ProxyUtils> proxyUtilsProvider;

    /**
     * One injector per type named in an inject method; several also act as the supertype step of
     * another injector or as the post-construction step of a factory, so changing one can change
     * what other types receive.
     */
    private MembersInjector<AdBlock> adBlockMembersInjector;
    private MembersInjector<BookmarkSettingsFragment> bookmarkSettingsFragmentMembersInjector;
    private MembersInjector<BookmarksFragment> bookmarksFragmentMembersInjector;
    private MembersInjector<BrowserActivity> browserActivityMembersInjector;
    private MembersInjector<BrowserPresenter> browserPresenterMembersInjector;
    private MembersInjector<DebugSettingsFragment> debugSettingsFragmentMembersInjector;
    private MembersInjector<LightningDialogBuilder> lightningDialogBuilderMembersInjector;
    private MembersInjector<LightningDownloadListener> lightningDownloadListenerMembersInjector;
    private MembersInjector<LightningPreferenceFragment> lightningPreferenceFragmentMembersInjector;
    private MembersInjector<LightningView> lightningViewMembersInjector;
    private MembersInjector<LightningWebClient> lightningWebClientMembersInjector;
    private MembersInjector<MainApplication> mainApplicationMembersInjector;
    private MembersInjector<PrivacySettingsFragment> privacySettingsFragmentMembersInjector;
    private MembersInjector<ProxyUtils> proxyUtilsMembersInjector;
    private MembersInjector<ReadingActivity> readingActivityMembersInjector;
    private MembersInjector<StartPage> startPageMembersInjector;
    private MembersInjector<SuggestionsAdapter> suggestionsAdapterMembersInjector;
    private MembersInjector<Suggestions> suggestionsMembersInjector;
    private MembersInjector<TabsFragment> tabsFragmentMembersInjector;
    private MembersInjector<TabsManager> tabsManagerMembersInjector;
    private MembersInjector<ThemableBrowserActivity> themableBrowserActivityMembersInjector;
    private MembersInjector<ThemableSettingsActivity> themableSettingsActivityMembersInjector;

    /**
     * Private so construction only happens through Builder.build(), which has already rejected a
     * missing module; the assert is an extra check that only runs when assertions are enabled.
     */
    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }


    /**
     * Returns a fresh, empty Builder on each call; appModule must be supplied before build() or
     * build() throws.
     */
    public static Builder builder() {
        return new Builder();
    }


    /**
     * Order matters here: each create call receives the value a field holds at that moment, so a
     * field must be assigned before the first line that passes it on; moving, for example, the
     * preferenceManagerProvider assignment below the ThemableBrowserActivity injector would hand
     * that injector null.
     */
    private void initialize(final Builder builder) {
        // Context comes first because the preference, bookmark, history and ad-block factories
        // below all take it as input.
        this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);

        // ScopedProvider caches the first object the factory returns, turning PreferenceManager
        // into one shared instance for this component.
        this.preferenceManagerProvider = ScopedProvider
                .create(PreferenceManager_Factory.create(this.provideContextProvider));

        // The first create argument of these members injectors is the injector run for the
        // supertype's fields, and MembersInjectors.noOp() means none is run; this injector is
        // later reused as the supertype step of the BrowserActivity injector.
        this.themableBrowserActivityMembersInjector =
                ThemableBrowserActivity_MembersInjector.create(
                        MembersInjectors.noOp(), this.preferenceManagerProvider);

        // Scoped like preferences; the bus, assigned next, must also exist before the
        // dialog-builder injector is created.
        this.bookmarkManagerProvider =
                ScopedProvider.create(BookmarkManager_Factory.create(this.provideContextProvider));
        this.provideBusProvider = AppModule_ProvideBusFactory.create(builder.appModule);

        // The factory constructs HistoryDatabase from the context and then applies the no-op
        // injector, so no fields are filled afterwards; the scope wrapper keeps one database
        // object.
        this.historyDatabaseProvider = ScopedProvider.create(
                HistoryDatabase_Factory.create(
                        MembersInjectors.noOp(), this.provideContextProvider));

        // Created before the factory on the next step because LightningDialogBuilder_Factory takes
        // this injector and applies it to what it builds; the same injector also serves
        // inject(LightningDialogBuilder) for instances made elsewhere.
        this.lightningDialogBuilderMembersInjector =
                LightningDialogBuilder_MembersInjector.create(
                        this.bookmarkManagerProvider,
                        this.preferenceManagerProvider,
                        this.historyDatabaseProvider,
                        this.provideBusProvider);

        // Not wrapped in ScopedProvider, so each get() goes back to the factory rather than to a
        // cached object.
        this.lightningDialogBuilderProvider =
                LightningDialogBuilder_Factory.create(this.lightningDialogBuilderMembersInjector);

        // Scoped so every ProxyUtils injection gets the same I2PAndroidHelper; it must exist
        // before the ProxyUtils injector below.
        this.provideI2PAndroidHelperProvider =
                ScopedProvider.create(AppModule_ProvideI2PAndroidHelperFactory
                        .create(builder.appModule));

        // Preferences, the I2P helper and the bus go into ProxyUtils fields; this injector runs
        // both for the instance the scoped factory below creates and for ones passed to
        // inject(ProxyUtils).
        this.proxyUtilsMembersInjector =
                ProxyUtils_MembersInjector.create(
                        this.preferenceManagerProvider,
                        this.provideI2PAndroidHelperProvider,
                        this.provideBusProvider);

        // The one cached ProxyUtils then flows into the BrowserActivity, LightningView and
        // LightningWebClient injectors, so all three share it.
        this.proxyUtilsProvider =
                ScopedProvider.create(ProxyUtils_Factory
                        .create(this.proxyUtilsMembersInjector));

        // Chains the ThemableBrowserActivity injector as its supertype step, so a BrowserActivity
        // also gets the preference field in addition to its own bookmark, bus, dialog, history and
        // proxy fields.
        this.browserActivityMembersInjector =
                BrowserActivity_MembersInjector.create(
                        this.themableBrowserActivityMembersInjector,
                        this.bookmarkManagerProvider,
                        this.provideBusProvider,
                        this.lightningDialogBuilderProvider,
                        this.historyDatabaseProvider, this.proxyUtilsProvider);

        this.bookmarksFragmentMembersInjector =
                BookmarksFragment_MembersInjector.create(
                        MembersInjectors.noOp(),
                        this.bookmarkManagerProvider,
                        this.provideBusProvider,
                        this.lightningDialogBuilderProvider,
                        this.preferenceManagerProvider);

        this.bookmarkSettingsFragmentMembersInjector =
                BookmarkSettingsFragment_MembersInjector.create(
                        MembersInjectors.noOp(),
                        this.bookmarkManagerProvider);

        this.suggestionsAdapterMembersInjector =
                SuggestionsAdapter_MembersInjector.create(
                        MembersInjectors.noOp(),
                        this.historyDatabaseProvider,
                        this.bookmarkManagerProvider,
                        this.preferenceManagerProvider);

        this.tabsFragmentMembersInjector =
                TabsFragment_MembersInjector.create(
                        MembersInjectors.noOp(), this.provideBusProvider,
                        this.preferenceManagerProvider);

        // Takes no supertype injector argument, unlike most here; only these five providers feed
        // LightningView's fields.
        this.lightningViewMembersInjector =
                LightningView_MembersInjector.create(
                        this.provideBusProvider,
                        this.preferenceManagerProvider,
                        this.lightningDialogBuilderProvider,
                        this.proxyUtilsProvider,
                        this.bookmarkManagerProvider);

        this.lightningPreferenceFragmentMembersInjector =
                LightningPreferenceFragment_MembersInjector.create(
                        MembersInjectors.noOp(),
                        this.preferenceManagerProvider);

        this.mainApplicationMembersInjector =
                MainApplication_MembersInjector.create(
                        MembersInjectors.noOp(),
                        this.provideBusProvider,
                        this.preferenceManagerProvider);

        this.readingActivityMembersInjector =
                ReadingActivity_MembersInjector.create(
                        MembersInjectors.noOp(), this.preferenceManagerProvider);

        // Built before its factory for the same reason as the dialog builder: AdBlock_Factory
        // applies this injector to each AdBlock it makes from the context.
        this.adBlockMembersInjector =
                AdBlock_MembersInjector.create(this.preferenceManagerProvider);

        // Scoped, so LightningWebClient injections all receive the one cached AdBlock.
        this.adBlockProvider =
                ScopedProvider.create(
                        AdBlock_Factory.create(
                                this.adBlockMembersInjector, this.provideContextProvider));

        this.lightningWebClientMembersInjector =
                LightningWebClient_MembersInjector.create(
                        MembersInjectors.noOp(),
                        this.proxyUtilsProvider,
                        this.adBlockProvider);

        this.themableSettingsActivityMembersInjector =
                ThemableSettingsActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        this.preferenceManagerProvider);

        this.lightningDownloadListenerMembersInjector =
                LightningDownloadListener_MembersInjector.create(this.preferenceManagerProvider);

        // Uses the LightningPreferenceFragment injector as its supertype step, so a
        // PrivacySettingsFragment gets the preference field from it plus the history database from
        // its own step.
        this.privacySettingsFragmentMembersInjector =
                PrivacySettingsFragment_MembersInjector.create(
                        this.lightningPreferenceFragmentMembersInjector,
                        this.historyDatabaseProvider);

        this.startPageMembersInjector =
                StartPage_MembersInjector.create(
                        MembersInjectors.noOp(), this.preferenceManagerProvider);

        this.browserPresenterMembersInjector =
                BrowserPresenter_MembersInjector.create(
                        this.preferenceManagerProvider, this.provideBusProvider);

        // Assigned only here, just before TabsManager, its only user in this component.
        this.provideApplicationProvider =
                AppModule_ProvideApplicationFactory.create(builder.appModule);

        // TabsManager receives preferences, bookmarks, history, bus and the application, with no
        // supertype step.
        this.tabsManagerMembersInjector =
                TabsManager_MembersInjector.create(
                        this.preferenceManagerProvider,
                        this.bookmarkManagerProvider,
                        this.historyDatabaseProvider,
                        this.provideBusProvider,
                        this.provideApplicationProvider);

        this.debugSettingsFragmentMembersInjector =
                DebugSettingsFragment_MembersInjector.create(
                        MembersInjectors.noOp(),
                        this.preferenceManagerProvider);

        this.suggestionsMembersInjector =
                Suggestions_MembersInjector.create(
                        MembersInjectors.noOp(),
                        this.historyDatabaseProvider,
                        this.bookmarkManagerProvider,
                        this.preferenceManagerProvider);
    }

    /**
     * Each inject overload forwards to the injector for its exact parameter type; Java picks the
     * overload by the compile-time type of the argument, so a BrowserActivity passed as a
     * ThemableBrowserActivity gets only the supertype's fields.
     */
    @Override
    public void inject(BrowserActivity browserActivity) {
        browserActivityMembersInjector.injectMembers(browserActivity);
    }

    @Override
    public void inject(BookmarksFragment bookmarksFragment) {
        bookmarksFragmentMembersInjector.injectMembers(bookmarksFragment);
    }

    @Override
    public void inject(BookmarkSettingsFragment bookmarkSettingsFragment) {
        bookmarkSettingsFragmentMembersInjector.injectMembers(bookmarkSettingsFragment);
    }

    @Override
    public void inject(SuggestionsAdapter suggestionsAdapter) {
        suggestionsAdapterMembersInjector.injectMembers(suggestionsAdapter);

    }

    /**
     * Same injector the dialog-builder factory applies, so a builder made outside this component
     * gets the same four fields as one from lightningDialogBuilderProvider.
     */
    @Override
    public void inject(LightningDialogBuilder builder) {
        lightningDialogBuilderMembersInjector.injectMembers(builder);
    }

    @Override
    public void inject(TabsFragment tabsFragment) {
        tabsFragmentMembersInjector.injectMembers(tabsFragment);
    }

    @Override
    public void inject(LightningView lightningView) {
        lightningViewMembersInjector.injectMembers(lightningView);
    }

    @Override
    public void inject(ThemableBrowserActivity themableBrowserActivity) {

        themableBrowserActivityMembersInjector.injectMembers(themableBrowserActivity);
    }

    @Override
    public void inject(LightningPreferenceFragment lightningPreferenceFragment) {
        lightningPreferenceFragmentMembersInjector.injectMembers(lightningPreferenceFragment);
    }

    @Override
    public void inject(MainApplication mainApplication) {
        mainApplicationMembersInjector.injectMembers(mainApplication);
    }

    /**
     * Runs the same injector the scoped ProxyUtils factory uses, so an instance built outside this
     * component ends up with the same fields as the shared one, while remaining a separate object.
     */
    @Override
    public void inject(ProxyUtils proxyUtils) {
        proxyUtilsMembersInjector.injectMembers(proxyUtils);
    }

    @Override
    public void inject(ReadingActivity readingActivity) {
        readingActivityMembersInjector.injectMembers(readingActivity);
    }

    @Override
    public void inject(LightningWebClient lightningWebClient) {
        lightningWebClientMembersInjector.injectMembers(lightningWebClient);
    }

    @Override
    public void inject(ThemableSettingsActivity themableSettingsActivity) {
        themableSettingsActivityMembersInjector.injectMembers(themableSettingsActivity);
    }

    /**
     * Same injector the AdBlock factory applies; it sets only the preference-backed field, and the
     * instance passed in is not the cached one.
     */
    @Override
    public void inject(AdBlock ad) {
        adBlockMembersInjector.injectMembers(ad);
    }

    @Override
    public void inject(LightningDownloadListener downloadListener) {
        lightningDownloadListenerMembersInjector.injectMembers(downloadListener);
    }

    @Override
    public void inject(PrivacySettingsFragment privacySettingsFragment) {
        privacySettingsFragmentMembersInjector.injectMembers(privacySettingsFragment);
    }

    @Override
    public void inject(StartPage startPage) {
        startPageMembersInjector.injectMembers(startPage);
    }

    @Override
    public void inject(BrowserPresenter browserPresenter) {
        browserPresenterMembersInjector.injectMembers(browserPresenter);
    }

    @Override
    public void inject(TabsManager tabsManager) {
        tabsManagerMembersInjector.injectMembers(tabsManager);
    }

    @Override
    public void inject(DebugSettingsFragment debugSettingsFragment) {
        debugSettingsFragmentMembersInjector.injectMembers(debugSettingsFragment);
    }

    @Override
    public void inject(Suggestions suggestions) {
        suggestionsMembersInjector.injectMembers(suggestions);
    }

    /**
     * Holds the single required module; the private constructor keeps creation behind
     * DaggerAppComponent.builder().
     */
    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when appModule was never set; otherwise each call makes a
         * new component with its own ScopedProvider caches.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException("appModule must be set");
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Rejects null at once with NullPointerException; a second call replaces the earlier
         * module, and returning this lets the call chain into build().
         */
        public Builder appModule(AppModule appModule) {
            if (appModule == null) {
                throw new NullPointerException("appModule");
            }
            this.appModule = appModule;
            return this;
        }
    }
}
