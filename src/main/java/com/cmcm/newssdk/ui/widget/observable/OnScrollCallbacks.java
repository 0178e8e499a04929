package com.cmcm.newssdk.ui.widget.observable;

/** What an ObservableScrollView tells about its scrolling and touches. */
public interface OnScrollCallbacks {
    /**
     * Reports new and previous offsets together with the direction, as a ScrollState.
     */
    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY,
                         boolean firstScroll, boolean dragging, ScrollState scrollState);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
