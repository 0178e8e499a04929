/*
 * Load-more event holding an index that defaults to -1 and is shown only by toString.
 */
package com.cmcm.newssdk.onews.event;

public class NewsLoadMoreEvent extends BaseEvent {
    private int index = -1;

    public NewsLoadMoreEvent(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return String.format("EventNewsLoadMore %s -> %s", super.toString(),
                String.valueOf(index));
    }
}
