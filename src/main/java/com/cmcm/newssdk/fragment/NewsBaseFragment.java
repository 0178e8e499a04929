package com.cmcm.newssdk.fragment;

import android.support.v4.app.Fragment;

import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.event.BaseEvent;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/** Base of the article fragments; their activity hands them the SDK's events on the UI thread. */
public class NewsBaseFragment extends Fragment {
    protected ONewsScenario mScenario;

    /** True once the fragment has left its activity, or the activity is closing. */
    protected boolean isFinish() {
        // getActivity() is null once the fragment is detached. Check this before touching views in
        // late callbacks.
        return getActivity() == null || getActivity().isFinishing() || isDetached();
    }

    /**
     * Only night-mode changes are passed on. Subclasses override the handler, which does nothing
     * here.
     */
    public void onEventInUiThread(BaseEvent event) {
        if (event instanceof NightModeChangedEvent) {
            onHandleEvent_EventNightModeChanged((NightModeChangedEvent) event);
        }
    }

    protected void onHandleEvent_EventNightModeChanged(NightModeChangedEvent event) {
    }
}
