/*
 * Runs work on a shared cached pool, which reuses idle threads and starts new ones as needed, so
 * tasks may run at once and in any order.
 */
package com.cmcm.orion.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the ad SDK's background work. */
public class TaskRunner {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
