/*
 * Holds a city's gid, id and display name, filled field by field through setters and null until
 * set.
 */
package com.cmcm.newssdk.onews.model;

/** A city the news server serves local news for. */
public class ONewsCity {
    private String gid;
    private String id;
    private String displayName;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
