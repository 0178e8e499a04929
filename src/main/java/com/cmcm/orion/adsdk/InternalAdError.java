/*
 * The kinds of ad request failure, each able to carry a message.
 */
package com.cmcm.orion.adsdk;

/** Why an ad request failed. */
public enum InternalAdError {
    NETWORK_URL_ERROR, NETWORK_RESPONSE_ERROR, NETWORK_TIMEOUT_ERROR, NETWORK_ENCODING_ERROR,
    NETWORK_PROTOCOL_ERROR, NETWORK_REDIRECT_ERROR, NETWORK_OTHER_ERROR;

    /**
     * Each constant is one shared instance, so whoever holds it reads the last message set on it.
     */
    private String message;

    public InternalAdError withMessage(String message) {
        this.message = message;
        return this;
    }

    public String getMessage() {
        return message;
    }
}
