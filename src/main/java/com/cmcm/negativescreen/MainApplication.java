package com.cmcm.negativescreen;

import android.app.Application;
import android.content.Context;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.util.SpHelper;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import acr.browser.lightning.app.AppComponent;
import acr.browser.lightning.app.AppModule;
import acr.browser.lightning.app.DaggerAppComponent;
import acr.browser.lightning.preference.PreferenceManager;

/** The app: builds the injector, injects itself, and readies the news SDK before any screen starts. */
public class MainApplication extends Application {
    /** The app's ad placements: the news list's, the articles' and the external one. */
    static final String AD_APP_ID = "fast4g";
    static final String AD_LIST_PAGE_ID = "1001";
    static final String AD_DETAILS_PAGE_ID = "1002";
    static final String AD_EXTERNAL_PAGE_ID = "1003";
    /**
     * Null until onCreate builds the component, so getAppComponent returns null to anything that
     * runs earlier, such as attachBaseContext.
     */
    private static AppComponent sAppComponent;

    /**
     * Filled by sAppComponent.inject(this) in onCreate and still null during attachBaseContext.
     */
    @Inject
    Bus mBus;
    @Inject
    PreferenceManager mPreferenceManager;

    public static AppComponent getAppComponent() {
        return sAppComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The news store's ContentProvider starts before onCreate: give it its authority first.
        NewsSdk.INSTANCE.onAppAttached(this, getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The component is built before inject(this), which needs it. It is kept static so other
        // classes reach it through getAppComponent.
        sAppComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        sAppComponent.inject(this);

        NewsSdk.INSTANCE.setContext(this);
        NewsSdk.INSTANCE.initSDK(this);
        NewsSdk.INSTANCE.initAdSdk(this, AD_APP_ID, AD_APP_ID, AD_LIST_PAGE_ID, "", AD_DETAILS_PAGE_ID,
                AD_EXTERNAL_PAGE_ID, null);
        // The settings screen keeps the "NR in detail" switch; the SDK restores night mode itself.
        NewsSdk.INSTANCE.setNRShownInDetail(SpHelper.getInstance().getBoolean("nr_detail_switch",
                NewsSdk.INSTANCE.isNRShowInDetail()));
    }
}
