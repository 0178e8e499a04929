/*
 * Runs a task on the main thread: at once when already there, so it has finished on return,
 * otherwise posted to the main looper.
 */
package com.cmcm.orion.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the UI thread. */
public class ThreadUtils {
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMain.post(runnable);
        }
    }
}
