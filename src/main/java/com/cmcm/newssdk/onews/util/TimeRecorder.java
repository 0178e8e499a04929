/*
 * Stores a start stamp, then on end the difference from it, both read from the boot clock, so the
 * cost ignores wall-clock changes and includes deep sleep.
 */
package com.cmcm.newssdk.onews.util;

import android.os.SystemClock;

/** Measures how long a named request takes, from start() to end(). */
public class TimeRecorder {
    private final String name;
    private long startTime;
    private long costTime;

    public TimeRecorder(String name) {
        this.name = name;
    }

    public TimeRecorder start() {
        startTime = SystemClock.elapsedRealtime();
        return this;
    }

    public TimeRecorder end() {
        costTime = SystemClock.elapsedRealtime() - startTime;
        return this;
    }

    public long getCostTime() {
        return costTime;
    }
}
