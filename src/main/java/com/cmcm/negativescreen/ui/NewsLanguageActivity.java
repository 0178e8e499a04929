/*
 * Shows the language choices built by DataBuilder in a LanguageListView through LanguageAdapter,
 * and applies the one the user taps. A tap with a non-empty code starts a background task. That
 * task tells NewsSdk the new language and flags the scenario as changed. For codes of the form
 * language_country, it also rewrites the app's resource locale and the JVM default locale. The UI
 * thread does not wait for this work: it refreshes the list and leaves at once.
 */
package com.cmcm.negativescreen.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cmcm.negativescreen.ui.adapter.Builder.DataBuilder;
import com.cmcm.negativescreen.ui.adapter.bean.Language;
import com.cmcm.negativescreen.ui.widget.listview.LanguageListView;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.ui.BaseFragmentActivity;
import com.cmcm.newssdk.util.SDKConfigManager;

import java.util.List;
import java.util.Locale;

import web.browser.fast4g.R;

public class NewsLanguageActivity extends BaseFragmentActivity {

    private RelativeLayout mBack;

    private List<Language> mList;
    private LanguageAdapter lanAdapter;
    private LanguageListView listView;

    private DataBuilder dataBuilder;

    private View.OnClickListener mOnBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            goBack();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lan);
        initView();
    }

    private void initView() {
        mBack = (RelativeLayout) findViewById(R.id.lan_back);
        mBack.setOnClickListener(mOnBackListener);
        initList();
    }

    /**
     * 生成 ListView的item 数据
     */
    private void initList() {
        dataBuilder = new DataBuilder();
        mList = dataBuilder.getLanguageList(this.getApplicationContext());
        listView = (LanguageListView) findViewById(R.id.lan_list_view);
        lanAdapter = new LanguageAdapter(this, mList);
        listView.setAdapter(lanAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int i,
                    long l) {
                // The code comes from the tapped row's item. An empty or null code ignores the tap
                // entirely: nothing changes and the screen stays open.
                final String lan = ((Language) parent.getAdapter().getItem(i))
                        .getCode();
                if (!TextUtils.isEmpty(lan)) {
                    // AsyncTask.execute runs the Runnable on the serial background executor, so
                    // the SDK call and the locale update stay off the UI thread.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            NewsSdk.INSTANCE.changeNewsLanguage(lan);
                            // scenario changed
                            SDKConfigManager.getInstance(NewsLanguageActivity.this).setScenarioChanged(true);
                            String[] lanArray = null;
                            try {
                                // A code like en_US splits into {en, US} and becomes Locale("en",
                                // "US"). A code with no underscore, or with more than one, returns
                                // early here, after the SDK language and scenario flag were
                                // already changed.
                                lanArray = lan.split("_");
                                if (lanArray != null) {
                                    if (lanArray.length != 2) {
                                        return;
                                    }
                                    Resources resources =
                                            NewsLanguageActivity.this
                                                    .getResources(); // 获得res资源对象
                                    if (resources == null) {
                                        return;
                                    }
                                    Configuration config = resources
                                            .getConfiguration(); // 获得设置对象
                                    if (config != null) {
                                        Locale locale = new Locale(lanArray[0], lanArray[1]);
                                        config.locale = locale;
                                        // Setting both the configuration locale and the JVM
                                        // default makes later resource lookups and
                                        // locale-dependent formatting use the new language.
                                        // updateConfiguration then pushes the change into these
                                        // resources.
                                        Locale.setDefault(
                                                config.locale); // 系统语言
                                        DisplayMetrics dm = resources
                                                .getDisplayMetrics();
                                        resources.updateConfiguration(config,
                                                dm);
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure in the locale step is only printed; the SDK language
                                // set above stays in place.
                                e.printStackTrace();
                            }
                        }
                    });
                    // These run right after scheduling, not after the task finishes. The check
                    // marks therefore redraw against whatever language the SDK reports at that
                    // moment.
                    lanAdapter.notifyDataSetChanged();
                    goBack();
                }
            }
        });
    }

}
