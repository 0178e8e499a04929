/*
 * Lets a response object fill its own fields from a raw JSON string.
 */
package com.cmcm.newssdk.onews.model;

public interface ITransformer {
    void fromJson(String json);
}
