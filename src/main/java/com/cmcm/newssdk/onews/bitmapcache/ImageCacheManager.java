/*
 * Keeps one ImageLoader over the shared Volley queue of VolleyCacheInitializer, with an LruCache
 * of bitmaps in front of Volley's disk cache. init builds it only once, with a 4 MiB memory cache,
 * while setMemCacheSize and setImageCache build a new instance on every call, so loaders taken
 * earlier keep the old cache. getInstance returns null until one of these three has run.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

/** Loads the news images through Volley, with a memory cache in front of its disk cache. */
public class ImageCacheManager {
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes of bitmaps.
     */
    private static final int DEFAULT_MEM_CACHE_BYTES = 4 * 1024 * 1024;
    private static ImageCacheManager sInstance;

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private ImageCacheManager(Context context, ImageLoader.ImageCache cache) {
        // The application context is used so the long-lived queue holds on to no activity.
        requestQueue = VolleyCacheInitializer.getRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, cache);
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            // Only the first init builds the instance; later calls are no-ops.
            setMemCacheSize(context, DEFAULT_MEM_CACHE_BYTES);
        }
    }

    public static synchronized void setMemCacheSize(Context context, int bytes) {
        sInstance = new ImageCacheManager(context, new MemoryCache(bytes));
    }

    public static synchronized void setImageCache(Context context, ImageLoader.ImageCache cache) {
        sInstance = new ImageCacheManager(context, cache);
    }

    public static synchronized ImageCacheManager getInstance() {
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** Fetches an image into the disk cache ahead of its use. */
    public void cacheImage(String url) {
        // A width and height of 0 decode at full size, and RGB_565 takes 2 bytes per pixel; the
        // listener does nothing, since only the caching side effect is wanted.
        requestQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
            }
        }, 0, 0, Bitmap.Config.RGB_565, null));
    }

    /**
     * The LruCache limit is counted in bytes through sizeOf, not in entries.
     */
    private static class MemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        MemoryCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // A 100x100 ARGB_8888 bitmap counts as 100 * 100 * 4 = 40,000 bytes against the limit.
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
