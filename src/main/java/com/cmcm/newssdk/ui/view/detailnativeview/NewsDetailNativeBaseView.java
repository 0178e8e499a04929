/*
 * Base page of the article overlay: keeps paused and destroyed flags, set by the lifecycle calls,
 * and drops incoming events while either is set. The onView* methods only forward to
 * onCreate/onResume/onPause/onDestroy, so subclasses override those and call super to keep the
 * flags right. Only NightModeChangedEvent is passed on, to the onConfigChanged hook.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.event.BaseEvent;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * A page of the article overlay (NewsViewManager's view stack). The stack drives its life with
 * onViewCreate/Resume/Pause/Destroy; the container hands it the SDK's events on the UI thread.
 */
public class NewsDetailNativeBaseView extends FrameLayout {
    protected ONewsScenario scenario;
    protected Context context;
    protected RelativeLayout actionBar;
    private boolean paused = false;
    private boolean destroyed = false;

    public NewsDetailNativeBaseView(Context context, ONewsScenario scenario) {
        super(context);
        this.context = context;
        this.scenario = scenario;
    }

    public void setScenario(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public void setActionBar(RelativeLayout actionBar) {
        this.actionBar = actionBar;
    }

    /**
     * Empty hook that the base constructor does not call; subclasses call it themselves once their
     * own fields are set.
     */
    protected void initView(Context context) {
    }

    /**
     * Clears both flags, so a page created again after onDestroy accepts events once more.
     */
    public void onCreate() {
        paused = false;
        destroyed = false;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onViewCreate() {
        onCreate();
    }

    public void onViewResume() {
        onResume();
    }

    public void onViewPause() {
        onPause();
    }

    public void onViewDestroy() {
        onDestroy();
    }

    /** Events are not handled while the page is paused or gone. */
    protected boolean isEventBlocked() {
        return paused || destroyed;
    }

    public void onEventInUiThread(BaseEvent event) {
        if (!isEventBlocked() && event instanceof NightModeChangedEvent) {
            onConfigChanged((NightModeChangedEvent) event);
        }
    }

    protected void onConfigChanged(NightModeChangedEvent event) {
    }
}
