package com.cmcm.newssdk.onews.sdk;

/** Collects the supported action flags that go into every news request. */
public class SupportedActionBuilder {
    private int flags = 0;

    public SupportedActionBuilder addSupportedType(int flag) {
        // Flags are ORed, so adding one twice changes nothing and none can be removed.
        flags |= flag;
        return this;
    }

    public int build() {
        return flags;
    }
}
