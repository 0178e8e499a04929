package com.cmcm.newssdk.onews.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra query parameters the host adds to every news request, as "key=urlencoded(value)"; none by default. */
public class ExtraRequestParamsBuilder {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public Map<String, String> build() {
        // Returns a copy that keeps insertion order, so callers can't change this builder's map.
        return new LinkedHashMap<String, String>(params);
    }
}
