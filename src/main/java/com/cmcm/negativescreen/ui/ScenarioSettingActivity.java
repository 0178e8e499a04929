/*
 * Shows the feed's scenarios as a multiple-choice list and saves the checked ones when the reader
 * leaves. The rows are the SDK's supported scenarios followed by any currently shown ones not
 * among them, matched by their string value. A row starts checked when its scenario is shown, and
 * every row starts checked when the SDK returns no shown list. goBack reads the checked rows back
 * by position, stores them and marks the scenarios changed.
 */
package com.cmcm.negativescreen.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.fragment.NewsTabListFragment;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.ui.BaseFragmentActivity;
import com.cmcm.newssdk.util.SDKConfigManager;

import java.util.ArrayList;
import java.util.List;

/** Chooses which of the SDK's scenarios the feed shows; leaving the screen keeps the choice. */
public class ScenarioSettingActivity extends BaseFragmentActivity {
    private final List<ONewsScenario> all = new ArrayList<ONewsScenario>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ONewsScenario> shown = NewsSdk.INSTANCE.getONewsScenarios();
        // Supported scenarios come first, then the shown extras, so supported A,B and shown B,C
        // give A,B,C.
        all.addAll(NewsSdk.INSTANCE.getSupportedScenario());
        if (shown != null) {
            for (ONewsScenario scenario : shown) {
                if (indexOf(scenario) < 0) {
                    all.add(scenario);
                }
            }
        }
        List<String> names = new ArrayList<String>();
        for (ONewsScenario scenario : all) {
            names.add(getString(NewsTabListFragment.categoryTitle(scenario.getCategory())));
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < all.size(); i++) {
            list.setItemChecked(i, shown == null || containsValue(shown, all.get(i)));
        }
        setContentView(list);
    }

    private int indexOf(ONewsScenario scenario) {
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getStringValue().equals(scenario.getStringValue())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean containsValue(List<ONewsScenario> list, ONewsScenario scenario) {
        for (ONewsScenario s : list) {
            if (s.getStringValue().equals(scenario.getStringValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void goBack() {
        List<ONewsScenario> chosen = new ArrayList<ONewsScenario>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        // Positions map straight to all, since the adapter's names were built from it in the same
        // order. If no row is checked, an empty list is saved.
        for (int i = 0; i < all.size(); i++) {
            if (checked.get(i)) {
                chosen.add(all.get(i));
            }
        }
        NewsSdk.INSTANCE.setONewsScenarios(chosen);
        SDKConfigManager.getInstance(this).setScenarioChanged(true);
        super.goBack();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through goBack too, so the choice is kept either way.
        goBack();
    }
}
