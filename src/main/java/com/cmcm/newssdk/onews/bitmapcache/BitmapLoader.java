/*
 * Decodes local image files off the UI thread through one shared instance that posts each decode
 * as a Runnable to DbBackgroundThread. The listener gets the bitmap with its path, so a caller
 * with several loads can match each answer to its file.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cmcm.newssdk.onews.net.DbBackgroundThread;

/** Decodes local (not network) images off the UI thread; the callback runs on that worker thread. */
public class BitmapLoader {
    private static final BitmapLoader sInstance = new BitmapLoader();

    public interface OnLoadImageListener {
        void onLoadImageComplete(Bitmap bitmap, String path);
    }

    public interface ImageLoadCallback extends OnLoadImageListener {
    }

    public static BitmapLoader getInstance() {
        return sInstance;
    }

    public void loadImage(final String path, final OnLoadImageListener listener) {
        DbBackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // decodeFile gives null for a missing or undecodable file, and an
                    // OutOfMemoryError is caught to null too, so a non-null listener is called
                    // either way.
                    bitmap = BitmapFactory.decodeFile(path);
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
                // With a null listener the decode still runs and its result is dropped.
                if (listener != null) {
                    listener.onLoadImageComplete(bitmap, path);
                }
            }
        });
    }
}
