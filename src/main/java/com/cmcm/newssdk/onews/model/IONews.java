/*
 * Lets an object expose the ONews item it carries.
 */
package com.cmcm.newssdk.onews.model;

public interface IONews {
    ONews getONews();
}
