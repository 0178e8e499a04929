package com.cmcm.newssdk.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.onews.event.BaseEvent;
import com.cmcm.newssdk.onews.event.EventListener;
import com.cmcm.newssdk.onews.event.EventManager;
import com.cmcm.newssdk.util.LifecycleTracker;

/**
 * Base of the article screens: receives the SDK's events on the UI thread while it lives,
 * times how long the article is read, and shows the bottom toast.
 */
public class NewsBaseActivity extends FragmentActivity implements EventListener {
    protected int mFrom = 0;
    /** Read time of the article on screen. */
    protected LifecycleTracker readTimer = new LifecycleTracker();
    protected RelativeLayout mToastBottom;
    protected TextView mToastBottomText;
    protected ObjectAnimator mToastBottomAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so events also arrive while the screen is in the
        // background.
        EventManager.getInstance().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The read-time clock restarts on every resume; reportDuration stops it.
        readTimer.start();
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onHandleEvent(final BaseEvent event) {
        // Events can come from any thread and are handed to the UI thread here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onEventInUiThread(event);
            }
        });
    }

    protected void onEventInUiThread(BaseEvent event) {
    }

    /** Stops the read-time clock as the screen leaves (type 2 = paused). */
    protected void reportDuration(int type) {
        readTimer.stop();
    }

    public void goBack() {
        finish();
    }

    protected void showBottomToast(String message) {
        // Without the toast views, nothing is shown.
        if (mToastBottom == null || mToastBottomText == null) {
            return;
        }
        mToastBottomText.setText(message);
        mToastBottom.setVisibility(View.VISIBLE);
        if (mToastBottomAnimator != null) {
            // The animation runs for 2000 ms each time the toast is shown.
            mToastBottomAnimator.setDuration(2000);
            mToastBottomAnimator.start();
        }
    }
}
