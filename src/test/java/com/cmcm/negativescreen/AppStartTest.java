/*
 * Checks what MainApplication.onCreate sets up: the injector and injected fields, the news SDK's
 * host, product and action settings, and the saved switches it reads back. The last test runs
 * initSDK on a context without the app's resources and checks that it changes nothing. It then
 * rebuilds the shared singletons.
 */
package com.cmcm.negativescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.Resources;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.manager.ConfigManager;
import com.cmcm.newssdk.util.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The app start: injector, injected fields and the news SDK ready with the config asset. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithItsInjectorAndTheSdkReady() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertNotNull(MainApplication.getAppComponent());
        assertNotNull(app.mBus);
        assertNotNull(app.mPreferenceManager);

        // The SDK holds the application itself as its context.
        assertTrue(NewsSdk.INSTANCE.getAppContext() instanceof MainApplication);
        assertEquals("http://cr.m.newsfeed.example/", NewsSdk.INSTANCE.getNewsHost());
        assertEquals("1023", NewsSdk.INSTANCE.getProductId());
        assertEquals("0x1b", NewsSdk.INSTANCE.getSupportedActionAsString());
        assertFalse(NewsUISdk.INSTANCE.isEnableDefineMode());
    }

    @Test
    public void savedSwitchesComeBackAtStart() {
        SpHelper.getInstance().setInt("night_mode", 1);
        SpHelper.getInstance().setBoolean("nr_detail_switch", true);
        // Rerunning onCreate applies the saved values to the SDK singletons again.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(NewsUISdk.INSTANCE.isEnableDefineMode());
        assertTrue(NewsSdk.INSTANCE.isNRShowInDetail());
        SpHelper.getInstance().setInt("night_mode", 0);
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(NewsUISdk.INSTANCE.isEnableDefineMode());
    }

    @Test
    public void withoutTheConfigAssetTheSdkIsNotSetUp() throws Exception {
        // System resources lack the app's assets, so the config asset cannot be read through this
        // context.
        ContextWrapper noAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Resources getResources() {
                return Resources.getSystem();
            }
        };
        // Cleared so that initSDK reads its config again instead of reusing the one made at app
        // start.
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        // Set to values that a completed setup would change: night mode saved on, with define mode
        // and the product id cleared.
        SpHelper.getInstance().setInt("night_mode", 1);
        NewsUISdk.INSTANCE.setEnableDefineMode(false);
        NewsSdk.INSTANCE.setProductId("");

        NewsSdk.INSTANCE.initSDK(noAssets);
        // Both are still as set above, so setup stopped before it applied the config and the saved
        // switches.
        assertEquals("", NewsSdk.INSTANCE.getProductId());
        assertFalse(NewsUISdk.INSTANCE.isEnableDefineMode());

        // Restores the singletons and the night switch, so the SDK is set up again for what runs
        // next.
        ReflectionHelpers.setStaticField(ConfigManager.class, "instance", null);
        SpHelper.getInstance().setInt("night_mode", 0);
        RuntimeEnvironment.getApplication().onCreate();
    }
}
