/*
 * Turns each scroll offset change into a direction and passes it to the callbacks with two flags.
 * firstScroll is true for the first change after creation or after each finger-down. dragging is
 * true between finger-down and finger-up or cancel. Touch handling only records these flags and
 * leaves the scrolling itself to ScrollView.
 */
package com.cmcm.newssdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cmcm.newssdk.ui.widget.observable.OnScrollCallbacks;
import com.cmcm.newssdk.ui.widget.observable.ScrollState;

/** A ScrollView that tells its callbacks every scroll change and touch. */
public class ObservableScrollView extends ScrollView {
    private OnScrollCallbacks callbacks;
    private boolean firstScroll = true;
    private boolean dragging = false;
    private ScrollState scrollState = ScrollState.STOP;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(OnScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The sign of the vertical change picks the state: t=120 after oldt=100 is UP, 80 after
        // 100 is DOWN, and an equal t, as in a horizontal-only change, is STOP.
        scrollState = t > oldt ? ScrollState.UP : t < oldt ? ScrollState.DOWN : ScrollState.STOP;
        if (callbacks != null) {
            callbacks.onScrollChanged(l, t, oldl, oldt, firstScroll, dragging, scrollState);
        }
        firstScroll = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no callbacks set, touches do not update dragging or firstScroll.
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    firstScroll = true;
                    callbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // Passes the direction of the last scroll change seen before the finger
                    // lifted.
                    callbacks.onUpOrCancelMotionEvent(scrollState);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
