package com.cmcm.newssdk.onews.sdk;

import com.cmcm.newssdk.onews.model.ONewsDisplay;

/** Collects the supported display flags that go into every news request. */
public class SupportedDisplayBuilder {
    private int flags = 0;

    public SupportedDisplayBuilder addSupportedType(int flag) {
        flags |= flag;
        return this;
    }

    public String build() {
        // ONewsDisplay turns the ORed flags into the request's text form.
        return ONewsDisplay.getSupportedDisplay(flags);
    }
}
