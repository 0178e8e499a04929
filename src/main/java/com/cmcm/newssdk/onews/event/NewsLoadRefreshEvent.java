/*
 * Refresh event holding page and pageSize, both defaulting to -1; toString reports only the page.
 */
package com.cmcm.newssdk.onews.event;

public class NewsLoadRefreshEvent extends BaseEvent {
    private int page = -1;
    private int pageSize = -1;

    public NewsLoadRefreshEvent(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return String.format("EventNewsLoadRefresh %s -> %s", super.toString(), String.valueOf(page));
    }
}
