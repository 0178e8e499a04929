/*
 * Converts loaded news records into list item objects, choosing an item class for each record from
 * its action, content type and display values. Records whose action is not supported are dropped.
 * transform turns ad content into NewsBaseAd items and counts them in an optional IntPair kept in
 * a static field. fillRate later bumps the fill count on that same pair, so it counts against
 * whichever pair the most recent four-argument transform received. transformONews applies the same
 * display mapping but skips ads and leaves the counter alone.
 */
package com.cmcm.newssdk.ui.item;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cmcm.newssdk.onews.ad.BaseListItem;
import com.cmcm.newssdk.onews.ad.IntPair;
import com.cmcm.newssdk.onews.loader.LoadResult;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsContentType;
import com.cmcm.newssdk.onews.model.ONewsDisplay;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.ONewsSupportAction;

import java.util.ArrayList;
import java.util.List;

public class Types {

    /**
     * Passes a null counter, which also clears any pair stored by an earlier call.
     */
    public static List<BaseListItem> transform(LoadResult result) {
        return transform(result, null);
    }

    /**
     * Shared by every caller; each four-argument transform replaces it, with null as well, before
     * the empty-list check runs.
     */
    private static IntPair mAdFillRate;

    public static List<BaseListItem> transform(LoadResult result, IntPair adFillRate) {
        // result must not be null, since its news and scenario are read directly.
        return transform(result.getNews(), result.getScenario(), adFillRate);
    }

    public static List<BaseListItem> transform(@NonNull List<ONews> news, @NonNull ONewsScenario sc,
            @Nullable IntPair adFillRate, boolean isOuter) {

        mAdFillRate = adFillRate;

        List<BaseListItem> list = new ArrayList<>();
        // A null or empty list yields an empty result, but the counter field has already been
        // replaced by then.
        if (news == null || news.isEmpty()) {
            return list;
        }

        for (int i = 0; i < news.size(); ++i) {
            ONews on = news.get(i);
            if (ONewsSupportAction.isSupportAction(on.action())) {
                // Records matching the content type looked up with 64 become ads; each one adds 1
                // to adCount when a counter was given.
                if (ONewsContentType.getSupportedContentType(64).equals(on.ctype())) {
                    if (mAdFillRate != null) {
                        mAdFillRate.adCount++;
                    }
                    BaseListItem ad = new NewsBaseAd(on, sc);
                    list.add(ad);
                } else {
                    // The action is compared with the display value for 4. On a match, the
                    // record's own display is set to the value for 128 before the checks below,
                    // and this changes the ONews object passed in.
                    if (ONewsDisplay.getSupportedDisplay(4).equals(on.action())) {
                        on.display(ONewsDisplay.getSupportedDisplay(128));
                    }

                    // Display 1 maps to a right-icon item and 2 to a right-icon item built with
                    // true. 4 maps to the three-image row and 8 to the big-image row. Any other
                    // value falls back to a right-icon item built with false.
                    if (ONewsDisplay.getSupportedDisplay(1).equals(on.display())) {
                        BaseListItem item = new NewsRightIcon(on, sc, false);
                        item.setOuter(isOuter);
                        list.add(item);
                    }
                    else if (ONewsDisplay.getSupportedDisplay(2).equals(on.display())) {
                        BaseListItem item = new NewsRightIcon(on, sc, true);
                        item.setOuter(isOuter);
                        list.add(item);
                    }
                    else if (ONewsDisplay.getSupportedDisplay(4).equals(on.display())) {
                        BaseListItem item = new NewsThreeIcon(on, sc);
                        item.setOuter(isOuter);
                        list.add(item);
                    }
                    else if (ONewsDisplay.getSupportedDisplay(8).equals(on.display())) {
                        BaseListItem item = new NewsBigIcon(on, sc);
                        item.setOuter(isOuter);
                        list.add(item);
                    }
                    else {
                        BaseListItem item = new NewsRightIcon(on, sc, false);
                        item.setOuter(isOuter);
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    public static List<BaseListItem> transform(@NonNull List<ONews> news, @NonNull ONewsScenario sc,
            @Nullable IntPair adFillRate) {
        // isOuter defaults to false.
        return transform(news, sc, adFillRate, false);
    }

    /**
     * Does nothing when the latest transform call had no counter.
     */
    public static void fillRate() {
        if (mAdFillRate != null) {
            mAdFillRate.fillCount++;
        }
    }

    /**
     * Unlike transform, this never calls setOuter, and ad records are skipped instead of wrapped.
     */
    public static List<BaseNewsItem> transformONews(@NonNull List<ONews> news, @NonNull ONewsScenario sc) {
        List<BaseNewsItem> list = new ArrayList<>();
        if (news == null || news.isEmpty()) {
            return list;
        }
        for (int i = 0; i < news.size(); ++i) {
            ONews on = news.get(i);
            if (!ONewsSupportAction.isSupportAction(on.action())) {
                continue;
            }
            if (ONewsContentType.getSupportedContentType(64).equals(on.ctype())) {
                continue;
            }
            if (ONewsDisplay.getSupportedDisplay(4).equals(on.action())) {
                on.display(ONewsDisplay.getSupportedDisplay(128));
            }
            if (ONewsDisplay.getSupportedDisplay(1).equals(on.display())) {
                list.add(new NewsRightIcon(on, sc, false));
            }
            else if (ONewsDisplay.getSupportedDisplay(2).equals(on.display())) {
                list.add(new NewsRightIcon(on, sc, true));
            }
            else if (ONewsDisplay.getSupportedDisplay(4).equals(on.display())) {
                list.add(new NewsThreeIcon(on, sc));
            }
            else if (ONewsDisplay.getSupportedDisplay(8).equals(on.display())) {
                list.add(new NewsBigIcon(on, sc));
            }
            else {
                list.add(new NewsRightIcon(on, sc, false));
            }

        }
        return list;
    }

}
