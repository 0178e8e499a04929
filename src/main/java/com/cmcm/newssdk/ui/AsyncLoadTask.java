package com.cmcm.newssdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Coalesces repeated requests: onExecute runs on the UI thread at most once per interval (ms),
 * and at once when a request is forced.
 */
public abstract class AsyncLoadTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private long lastRun = 0;
    private boolean pending = false;

    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            pending = false;
            lastRun = SystemClock.uptimeMillis();
            onExecute();
        }
    };

    public AsyncLoadTask(int interval) {
        this.interval = interval;
    }

    protected abstract void onExecute();

    public void request(boolean force) {
        if (force) {
            // A forced request drops any pending delayed run and runs at once, on the calling
            // thread.
            handler.removeCallbacks(runner);
            runner.run();
            return;
        }
        // While a run is pending, further requests are absorbed into it.
        if (!pending) {
            pending = true;
            // With interval 500, lastRun 1000 and now 1200, the wait is 300; once the interval has
            // passed, the wait is 0.
            long wait = Math.max(0, lastRun + interval - SystemClock.uptimeMillis());
            handler.postDelayed(runner, wait);
        }
    }
}
