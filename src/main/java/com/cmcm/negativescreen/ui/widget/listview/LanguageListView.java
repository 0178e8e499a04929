/*
 * Adds nothing to ListView; its one constructor is the one layout inflation calls.
 */
package com.cmcm.negativescreen.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list of news languages. */
public class LanguageListView extends ListView {

    public LanguageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
