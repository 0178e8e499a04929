/*
 * start() posts a check that runs on the main thread and reposts itself every second while running
 * is set. stop() clears running and removes the pending check. shown records whether the view was
 * on screen at the last check, so the listener fires only when the view goes from off screen to
 * on.
 */
package com.cmcm.orion.utils.internal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cmcm.orion.picks.api.OrionNativeAd;

/**
 * Watches an ad's view and tells the listener once the view has been on screen (checked every second),
 * or every time it comes back on screen when repeated.
 */
public class ImpressionTracker {
    private static final long CHECK_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private final OrionNativeAd.ImpressionListener listener;
    private final boolean repeated;
    private boolean running = false;
    private boolean shown = false;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // On screen means shown in the hierarchy with some part inside the window.
            boolean onScreen = view.isShown() && view.getGlobalVisibleRect(new Rect());
            if (onScreen && !shown) {
                shown = true;
                listener.onLoggingImpression();
                // One-shot: the first impression ends the checks. Repeated: on, off, then on again
                // gives two calls.
                if (!repeated) {
                    running = false;
                    return;
                }
            } else if (!onScreen) {
                shown = false;
            }
            if (running) {
                handler.postDelayed(this, CHECK_MS);
            }
        }
    };

    public ImpressionTracker(Context context, View view, OrionNativeAd.ImpressionListener listener, boolean repeated) {
        this.view = view;
        this.listener = listener;
        this.repeated = repeated;
    }

    public void start() {
        // Ignored while already running, since another post would start a second check loop.
        if (!running) {
            running = true;
            handler.post(check);
        }
    }

    public void stop(String why) {
        running = false;
        handler.removeCallbacks(check);
    }
}
