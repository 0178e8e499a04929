/*
 * resolve() runs follow() on the background pool and passes its result to callback.onResolved on
 * the UI thread. follow() requests each address without letting the connection follow redirects
 * and moves to its Location header, for up to five hops. null means resolving failed.
 */
package com.cmcm.orion.utils.internal;

import com.cmcm.orion.picks.core.AsyncLoadTask;
import com.cmcm.orion.utils.IntentUtils;
import com.cmcm.orion.utils.TaskRunner;
import com.cmcm.orion.utils.ThreadUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/** Follows an ad's click URL through its redirects to where it lands, then tells the callback on the UI thread. */
public class UrlResolver {
    private static final int MAX_REDIRECTS = 5;
    private final String url;
    private final AsyncLoadTask.Callback callback;

    public UrlResolver(String url, AsyncLoadTask.Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void resolve() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final String resolved = follow(url);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResolved(resolved);
                    }
                });
            }
        });
    }

    private static String follow(String current) {
        try {
            for (int i = 0; i < MAX_REDIRECTS && current != null && current.startsWith("http"); i++) {
                HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                connection.disconnect();
                // Any answer that is not a 3xx with a Location is taken as the landing page and
                // returned without the store check below.
                if (code / 100 != 3 || location == null) {
                    return current;
                }
                current = location;
            }
            return IntentUtils.isValidUrl(current) ? current : null;
        } catch (Exception e) {
            // Malformed URLs, network errors and timeouts all give null.
            return null;
        }
    }
}
