package com.cmcm.newssdk.onews.sdk;

import com.cmcm.newssdk.onews.model.ONewsContentType;

/** Collects the supported ctype flags that go into every news request. */
public class SupportedCTypeBuilder {
    private int flags = 0;

    public SupportedCTypeBuilder addSupportedType(int flag) {
        flags |= flag;
        return this;
    }

    public String build() {
        // ONewsContentType turns the ORed flags into the request's text form.
        return ONewsContentType.getSupportedContentType(flags);
    }
}
