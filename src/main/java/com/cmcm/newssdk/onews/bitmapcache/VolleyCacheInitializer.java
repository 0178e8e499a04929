package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/** Starts the one Volley request queue of the SDK, with its disk cache in the app's cache folder. */
public class VolleyCacheInitializer {
    /**
     * 20 MiB, which is 20,971,520 bytes of responses on disk.
     */
    private static final int DISK_CACHE_BYTES = 20 * 1024 * 1024;
    private static RequestQueue sQueue;

    public static synchronized void init(Context context, String dirName) {
        // Only the first call builds and starts the queue; a later dirName is ignored.
        if (sQueue == null) {
            File dir = new File(context.getCacheDir(), dirName);
            sQueue = new RequestQueue(new DiskBasedCache(dir, DISK_CACHE_BYTES), new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
    }

    static RequestQueue getRequestQueue(Context context) {
        // Without an earlier init, the queue uses the "news_v3" folder.
        init(context, "news_v3");
        return sQueue;
    }
}
