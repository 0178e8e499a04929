package com.cmcm.negativescreen.ui.interfaces;

/** Told when the reader confirms cleaning the cache. */
public interface CleanDataListener {
    /**
     * Called from the confirm button's click, on the UI thread, before the dialog is dismissed.
     */
    void cleanAllApplicationData();
}
