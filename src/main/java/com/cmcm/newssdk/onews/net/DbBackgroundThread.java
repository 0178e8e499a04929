/*
 * Runs database work on one lazily started HandlerThread: post queues each runnable on its looper,
 * so tasks run one at a time in posting order, and the class lock makes the thread get created
 * only once across callers.
 */
package com.cmcm.newssdk.onews.net;

import android.os.Handler;
import android.os.HandlerThread;

public class DbBackgroundThread extends HandlerThread {

    private static DbBackgroundThread instance;
    private static Handler handler;

    public DbBackgroundThread() {
        super("DBBackgroundThread", android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    private static void ensureStarted() {
        if (instance == null) {
            instance = new DbBackgroundThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    public static void post(Runnable r) {
        synchronized (DbBackgroundThread.class) {
            ensureStarted();
            handler.post(r);
        }
    }
}
