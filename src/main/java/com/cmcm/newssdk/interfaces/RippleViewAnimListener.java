/*
 * Declares a single callback with no arguments, run when a ripple view animation ends.
 */
package com.cmcm.newssdk.interfaces;

public interface RippleViewAnimListener {
    void onAnimEnd();
}
