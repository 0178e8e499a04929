/*
 * A Robolectric WebView shadow that records each URL passed to loadUrl, so tests can check which
 * pages and scripts a view was given.
 */
package host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's WebView, keeping every URL and script it is handed (Robolectric runs no page or script). */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * Guarded by its own lock in both loadUrl and loadedUrls.
     */
    private final List<String> loaded = new ArrayList<String>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // Calling super keeps ShadowWebView's own tracking, such as getLastLoadedUrl.
        super.loadUrl(url);
        synchronized (loaded) {
            loaded.add(url);
        }
    }

    /**
     * Joins with newlines, so callers test with contains; no loads yield an empty string.
     */
    public static String loadedUrls(WebView web) {
        RecordingWebView shadow = Shadow.extract(web);
        synchronized (shadow.loaded) {
            return String.join("\n", shadow.loaded);
        }
    }
}
