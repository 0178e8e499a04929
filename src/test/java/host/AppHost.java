package host;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cmcm.newssdk.NewsSdk;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** The host's part of a run: the device's networks, named as a phone names them (Robolectric's have no names). */
public final class AppHost {
    private AppHost() {
    }

    /** Wi-Fi connected, mobile data off; or no network at all. */
    public static void wifi(boolean connected) {
        // The current app's connectivity service.
        wifi(RuntimeEnvironment.getApplication(), connected);
        // the SDK keeps the context of the first app of this JVM in its singletons
        if (NewsSdk.INSTANCE.getAppContext() != null) {
            // The SDK reads the network through this older context, so both must agree.
            wifi(NewsSdk.INSTANCE.getAppContext(), connected);
        }
    }

    private static void wifi(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        // The same object is set as the active network, so the Wi-Fi entry and the active network
        // never disagree.
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", connected);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        // A null active network is what reads as offline.
        shadow.setActiveNetworkInfo(connected ? wifi : null);
    }

    private static NetworkInfo network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // newInstance leaves the type name unset; this platform field is what getTypeName returns.
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }
}
