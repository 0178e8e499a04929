package com.cmcm.newssdk.onews.ad;

/** Ad slots of a list against the slots an ad filled. */
public class IntPair {
    /**
     * Both counts start at 0 and are filled in by the caller.
     */
    public int adCount = 0;
    public int fillCount = 0;
}
