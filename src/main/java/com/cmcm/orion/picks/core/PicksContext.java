package com.cmcm.orion.picks.core;

import android.content.Context;
import android.content.ContextWrapper;

/** The context an ad click is handled in. */
public class PicksContext extends ContextWrapper {

    /**
     * Adds nothing to the base context; PicksBrowser requires this type.
     */
    public PicksContext(Context base) {
        super(base);
    }
}
