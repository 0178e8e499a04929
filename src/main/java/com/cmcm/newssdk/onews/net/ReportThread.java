/*
 * Same lazily started single-thread queue as DbBackgroundThread; postDelayed schedules a runnable
 * after the given milliseconds on that thread, and both post methods hold the class lock while
 * creating the thread.
 */
package com.cmcm.newssdk.onews.net;

import android.os.Handler;
import android.os.HandlerThread;

public class ReportThread extends HandlerThread {

	private static ReportThread instance;
	private static Handler handler;

	public ReportThread() {
		super("ReportThread", android.os.Process.THREAD_PRIORITY_DEFAULT);
	}

	private static void ensureStarted() {
		if (instance == null) {
			instance = new ReportThread();
			instance.start();
			handler = new Handler(instance.getLooper());
		}
	}

	public static void post(Runnable r) {
		synchronized (ReportThread.class) {
			ensureStarted();
			handler.post(r);
		}
	}

	public static void postDelayed(Runnable r, long delayMillis) {
		synchronized (ReportThread.class) {
			ensureStarted();
			handler.postDelayed(r, delayMillis);
		}
	}
}
