package com.cmcm.newssdk.ui.item;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

/** A news row with one big picture across the list (display 0x08). */
public class NewsBigIcon extends NewsRightIcon {

    public NewsBigIcon(ONews news, ONewsScenario scenario) {
        // Passes true so the big picture shows whenever the list allows full images.
        super(news, scenario, true);
        // Set after super(), which has already set TYPE_RIGHTICON, so this value wins.
        type = TypesConstant.TYPE_BIGICON;
    }

    @Override
    protected int layout() {
        return R.layout.onews__item_bigicon;
    }

    @Override
    protected int defaultImage() {
        return R.drawable.onews_sdk_item_big_default;
    }
}
