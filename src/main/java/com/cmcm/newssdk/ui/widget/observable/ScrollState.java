package com.cmcm.newssdk.ui.widget.observable;

/** Which way a scroll went. */
public enum ScrollState {
    /**
     * STOP is used when the scroll went neither up nor down.
     */
    STOP, UP, DOWN
}
