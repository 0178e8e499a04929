/*
 * Drives the settings and language screens with the server rule answering news requests. It covers
 * night mode saved and restored across restarts, and cache cleaning that clears stored news and
 * its size and resets the font. It also covers a language choice that reaches the SDK and its
 * request URLs.
 */
package com.cmcm.negativescreen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcm.negativescreen.ui.widget.switchbutton.SwitchButton;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.loader.NewsLoadTask;
import com.cmcm.newssdk.onews.loader.RemoteLoadRequest;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.storage.ONewsProviderManager;
import com.cmcm.newssdk.onews.transport.ONewsRequestBuilder;
import com.cmcm.newssdk.util.SDKConfigManager;

import host.AppHost;
import host.Screens;
import host.StandInServer;

import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import web.browser.fast4g.R;

/** The settings and language screens as a reader uses them. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the news cache lives in the first test's app
public class SettingsTest {
    @ClassRule
    public static final StandInServer server = new StandInServer();

    /**
     * Each call builds a fresh settings activity, which reads the current saved state.
     */
    private static NewsNewSettingsActivity settings() {
        return Robolectric.buildActivity(NewsNewSettingsActivity.class).setup().get();
    }

    @Test
    public void nightModeIsKeptAcrossScreenAndAppRestarts() {
        NewsNewSettingsActivity activity = settings();
        SwitchButton night = (SwitchButton) activity.findViewById(R.id.night_mode_sb);
        // Clicking the switch toggles it and turns night mode on in the UI SDK.
        night.performClick();
        assertTrue(NewsUISdk.INSTANCE.isEnableDefineMode());

        // Cleared only in memory; rerunning app start must bring it back from the saved
        // preference.
        NewsUISdk.INSTANCE.setEnableDefineMode(false);
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(NewsUISdk.INSTANCE.isEnableDefineMode());
        assertTrue(((SwitchButton) settings().findViewById(R.id.night_mode_sb)).isChecked());

        // The back button finishes the screen.
        activity.findViewById(R.id.setting_back).performClick();
        assertTrue(activity.isFinishing());
        // Toggles night mode off again so the saved switch is not left on.
        night.performClick();
    }

    @Test
    public void cacheCleaningDropsItsSizeAndTheStoredNews() throws Exception {
        // The scenario that the loads and queries below use.
        ONewsScenario top = ONewsScenario.create((byte) 1, (byte) 1, (byte) 0);
        AppHost.wifi(true);
        // Loads from the server and waits up to 20 s, after which ten articles are cached for the
        // scenario.
        new NewsLoadTask().execute(new RemoteLoadRequest(top)).get(20, TimeUnit.SECONDS);
        assertEquals(10, ONewsProviderManager.getInstance().query_CACHED_ONEWS(top, Integer.MIN_VALUE, 20).size());
        // A 3 MiB file in the cache dir makes the shown size start with "3.".
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.bin");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        NewsNewSettingsActivity activity = settings();
        TextView size = (TextView) activity.findViewById(R.id.data_size_text);
        String before = size.getText().toString();
        assertTrue(before, before.startsWith("3."));

        // Moved away from its default of 2 to show that cleaning resets it.
        SDKConfigManager.getInstance(activity).setNewsSelectFont(4);
        activity.findViewById(R.id.clean_cache_layout).performClick();
        // 300 ms lets the confirm dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by position: the content's first child, then that child's
        // second child, then that row's second child.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) buttons.getChildAt(1)).getChildAt(1).performClick();
        assertNotEquals(before, size.getText().toString());
        assertTrue(size.getText().toString().startsWith("0."));
        assertTrue(ONewsProviderManager.getInstance().query_CACHED_ONEWS(top, Integer.MIN_VALUE, 20).isEmpty());
        // The saved header is marked expired, so the next load goes to the server rather than the
        // cache.
        assertTrue(ONewsProviderManager.getInstance().query_RESPONSE_HEADER(top).isTTL_Expired());
        // Cleaning also put the font size back to its default.
        assertEquals(2, SDKConfigManager.getInstance(activity).getNewsSelectFont());

        // the next load asks the server again and is stored
        new NewsLoadTask().execute(new RemoteLoadRequest(top)).get(20, TimeUnit.SECONDS);
        assertEquals(10, ONewsProviderManager.getInstance().query_CACHED_ONEWS(top, Integer.MIN_VALUE, 20).size());
    }

    @Test
    public void choosingALanguageChangesTheSdkAndItsRequests() throws Exception {
        NewsLanguageActivity activity = Robolectric.buildActivity(NewsLanguageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lan_list_view);
        // Index of the fr_FR entry in the language list.
        int french = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("fr_FR".equals(((com.cmcm.negativescreen.ui.adapter.bean.Language) list.getAdapter().getItem(i)).getCode())) {
                french = i;
            }
        }
        list.performItemClick(null, french, french);
        assertTrue(activity.isFinishing());
        // The SDK's language changes after the click returns, so the test waits for it.
        Screens.waitFor(() -> "fr_FR".equals(NewsSdk.INSTANCE.getONewsLanguage()));
        // The flag tells the feeds to reload for the new language.
        assertTrue(SDKConfigManager.getInstance(activity).isScenarioChanged());
        assertTrue(ONewsRequestBuilder.API_REFRESH().toUrl().contains("fr_FR"));
        // A new settings screen shows the chosen code.
        assertEquals("fr_FR", ((TextView) settings().findViewById(R.id.lan_selected)).getText().toString());
    }
}
