package com.cmcm.newssdk.onews.ad;

import android.view.View;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/** A list entry that wraps one news item of a scenario. */
public abstract class NewsItem extends BaseListItem {
    /**
     * The news and its scenario are fixed when the row is built.
     */
    private final ONews news;
    private final ONewsScenario scenario;
    /** The row's position in the list. */
    public int infocpos = 0;
    public boolean isClick = false;

    public NewsItem(ONews news, ONewsScenario scenario) {
        this.news = news;
        this.scenario = scenario;
    }

    public ONews oNews() {
        return news;
    }

    public ONewsScenario scenario() {
        return scenario;
    }

    public abstract String source();

    public abstract String title();

    public abstract String image();

    public abstract boolean isStick();

    public abstract void isStick(boolean isStick);

    public abstract boolean isAlbum();

    public abstract boolean isHot();

    public abstract boolean isNew();

    public abstract void isNew(boolean isNew);

    public abstract boolean isAd();

    public abstract void reportClick();

    public abstract void infocnewsaction(boolean inCVMode);

    /** True when convertView cannot be reused: its tag is not a holder of the given class. */
    public boolean checkViewHolder(View convertView, Class<?> holderClass) {
        // A null convertView, or one whose tag is another row type's holder, must be inflated
        // anew. isInstance is false for a null tag as well.
        return convertView == null || !holderClass.isInstance(convertView.getTag());
    }

    public void setVisibility(View view, int visibility) {
        // A null view is ignored, and the call is skipped when the visibility already matches.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Whether the row sits in the list's standard container; ad rows lay themselves out. */
    public boolean isShowContainer() {
        return true;
    }

    /** Whether the row is a News Republic deep link, marked with the "App" tag. */
    public boolean isNRDeepLink() {
        return false;
    }
}
