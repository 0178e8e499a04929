package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

/** Asks for the article bodies of content ids: from the store, else from the server. */
public class DetailRequest extends BaseLoadRequest {
    private List<String> ids = new ArrayList<String>();
    /**
     * gcm and priority change together, and only through setHighPriority.
     */
    private boolean gcm = false;
    private boolean offline = false;
    private int offlineQueryArg = 0;
    private boolean matchDetail = false;
    private String detailType = null;

    public DetailRequest(ONewsScenario scenario) {
        super(scenario);
    }

    public List<String> getContentIds() {
        return ids;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        // Null becomes an empty list, so getIds and getContentIds never return null.
        this.ids = ids != null ? ids : new ArrayList<String>();
    }

    /** Pushed articles skip the store and are always asked of the server. */
    public void setHighPriority() {
        gcm = true;
        priority = 0;
    }

    public void markFromPush() {
        // Same effect as setHighPriority.
        setHighPriority();
    }

    public boolean isGcm() {
        return gcm;
    }

    /** Pre-fetches the bodies of up to count stored news that have none yet. */
    public DetailRequest offline(int count) {
        offline = true;
        // count is kept as given; nothing here checks for 0 or a negative value.
        offlineQueryArg = count;
        return this;
    }

    public boolean isOffline() {
        return offline;
    }

    public int getOfflineQueryArg() {
        return offlineQueryArg;
    }

    public boolean skipSave() {
        return false;
    }

    public boolean isAsyncSave() {
        return false;
    }

    public boolean isMatchDetail() {
        return matchDetail;
    }

    public String getDetailType() {
        return detailType;
    }
}
