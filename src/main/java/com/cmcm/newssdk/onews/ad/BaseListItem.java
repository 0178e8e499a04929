package com.cmcm.newssdk.onews.ad;

import android.view.LayoutInflater;
import android.view.View;

/** One entry of a news list: a news row or an ad row, drawn by its own getView. */
public abstract class BaseListItem {
    /** The list adapter's view type of this row (TypesConstant). */
    public int type = 0;
    protected boolean isOuter = false;
    /**
     * Seconds, not milliseconds; 0 until recordEventTime runs.
     */
    protected long eventTime = 0;

    public abstract String id();

    public abstract View getView(LayoutInflater inflater, View convertView, boolean isNeedSeparator);

    /** Keeps when the row was last shown or clicked. */
    public void recordEventTime() {
        // Integer division keeps whole seconds since the epoch, e.g. 1,700,000,123,456 ms gives
        // 1,700,000,123.
        eventTime = System.currentTimeMillis() / 1000;
    }

    /** Whether the row is shown outside the SDK's own list. */
    public void setOuter(boolean outer) {
        isOuter = outer;
    }
}
