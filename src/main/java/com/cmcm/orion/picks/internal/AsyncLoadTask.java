package com.cmcm.orion.picks.internal;

import java.io.InputStream;

/** The ad SDK's HTTP calls report through this. */
public class AsyncLoadTask {

    /**
     * A response brings its code, body stream and charset; onFailure brings nothing.
     */
    public interface Callback {
        void onResponse(int code, InputStream in, String charset);

        void onFailure();
    }
}
