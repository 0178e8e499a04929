package com.cmcm.newssdk.ui.widget.pulltorefresh;

/** A pull-to-refresh header or footer: follows the pull distance and the refresh state. */
public interface PullHeader {
    /**
     * Called as the pull distance changes; setState follows the refresh state.
     */
    void setProgress(float progress);

    void setState(CmPullToFreshView.State state);
}
