package com.cmcm.newssdk.util;

import android.os.SystemClock;

/** A stopwatch of time on screen: runs between start and stop, and adds up the seconds. */
public class LifecycleTracker {
    private long startedAt = -1;
    private long totalMs = 0;

    public void start() {
        // Starting while running does nothing and keeps the first start time.
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        if (startedAt >= 0) {
            // elapsedRealtime keeps counting through deep sleep and is not moved by clock changes.
            totalMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    /** Seconds counted so far, the running stretch included. */
    public int getDuration() {
        long running = startedAt >= 0 ? SystemClock.elapsedRealtime() - startedAt : 0;
        // Whole seconds, rounded down: 2999 ms gives 2.
        return (int) ((totalMs + running) / 1000);
    }

    public void reset() {
        // Also stops the watch if it is running.
        totalMs = 0;
        startedAt = -1;
    }
}
