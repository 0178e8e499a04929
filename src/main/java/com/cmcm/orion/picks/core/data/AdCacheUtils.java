package com.cmcm.orion.picks.core.data;

/** How long a loaded ad may be shown. */
public class AdCacheUtils {
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour, for every posid.
     */
    private static final long EXPIRY_MS = 60 * 60 * 1000L;

    public static long getExpiryTime(String posid) {
        return EXPIRY_MS;
    }
}
