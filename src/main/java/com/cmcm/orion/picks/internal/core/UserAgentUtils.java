package com.cmcm.orion.picks.internal.core;

/** The user agent of the ad SDK's requests: the device's HTTP agent. */
public class UserAgentUtils {

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // The http.agent property can be unset; this fixed agent is sent then.
        return agent == null ? "Mozilla/5.0 (Linux; Android)" : agent;
    }
}
