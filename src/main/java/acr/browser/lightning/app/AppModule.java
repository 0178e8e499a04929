/*
 * Supplies the bindings that have no @Inject constructor: the application, its context, the event
 * bus and the I2P helper.
 */
package acr.browser.lightning.app;

import android.app.Application;
import android.content.Context;

import com.squareup.otto.Bus;

import net.i2p.android.ui.I2PAndroidHelper;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/** What the app's injector provides: the application, its context and the one event bus. */
@Module
public class AppModule {
    private final Application mApp;
    private final Bus mBus = new Bus();

    public AppModule(Application app) {
        mApp = app;
    }

    @Provides
    public Application provideApplication() {
        return mApp;
    }

    @Provides
    public Context provideContext() {
        // The application context, not an activity.
        return mApp.getApplicationContext();
    }

    @Provides
    public Bus provideBus() {
        return mBus;
    }

    @Provides
    @Singleton
    public I2PAndroidHelper provideI2PAndroidHelper() {
        return new I2PAndroidHelper(mApp);
    }
}
