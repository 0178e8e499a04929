/*
 * Hosts the news screen. It holds a ViewPager of fragments kept in a position-keyed map, plus a
 * header whose left icon opens NewsNewSettingsActivity. Before the pager is built, onCreate passes
 * the scenario list to NewsSdk and colours the root view by the SDK's define-mode flag. On KitKat
 * and later, the status bar tint is set up once. Each page selection then hides or shows the
 * header and swaps the tint between transparent and the accent colour.
 */
package com.cmcm.negativescreen.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.fragment.NewsTabListFragment;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import web.browser.fast4g.R;

public class MainActivitynews extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private View headerView;
    private SystemBarTintManager tintManager;
    private ViewPager viewPager;
    private static final String sName = "_sp";
    private SharedPreferences mPreferences;
    /**
     * The adapter takes its count from the map size and pages by key. Keys must therefore run 0 to
     * size-1 without gaps, or getItem returns null for a missing position.
     */
    HashMap<Integer, Fragment> fragmentList = new HashMap<Integer, Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_news);
        // changeModeStyle looks up main_root, so it must run after setContentView.
        changeModeStyle();
        initData();
        initSystemBar();
        // Runs before the news fragment below is created, so the SDK already holds the scenario
        // list when the fragment starts.
        setScenario();

        headerView = findViewById(R.id.layout_header);
        headerView.setVisibility(View.VISIBLE);
        ImageView ivMore = (ImageView) headerView.findViewById(R.id.ivLeft);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MainActivitynews.this, NewsNewSettingsActivity.class);
                // Settings is opened with FLAG_ACTIVITY_NEW_TASK, the same flag the settings
                // screen uses for the screens it launches.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainActivitynews.this.startActivity(intent);
            }
        });

        viewPager = (ViewPager) findViewById(R.id.guide_view_page);
        fragmentList.put(0, new NewsTabListFragment());
        NegativeScreenFragmentAdapter adapter = new NegativeScreenFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Registered so onPageSelected can toggle the header and status bar tint as the user
        // changes pages.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(2);

    }

    /**
     * A FragmentPagerAdapter that reads fragments straight from fragmentList by position, so pages
     * appear only for keys placed in the map.
     */
    private class NegativeScreenFragmentAdapter extends FragmentPagerAdapter {

        public NegativeScreenFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Tinting applies only on API 19 and later. On older versions tintManager stays null, which is
     * why onPageSelected checks it before each use.
     */
    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (tintManager == null) {
                tintManager = new SystemBarTintManager(this);
            }
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(com.cmcm.newssdk.R.color.colorAccent);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 2 hides the header and makes the status bar transparent. Every other page shows the
        // header and restores the accent tint set in initSystemBar.
        if (position == 2) {
            headerView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (tintManager != null)
                    tintManager.setStatusBarTintResource(android.R.color.transparent);
            }
        } else {
            headerView.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (tintManager != null)
                    tintManager.setStatusBarTintResource(com.cmcm.newssdk.R.color.colorAccent);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * NewsSdk receives exactly the eight objects added below. They arrive in the order of the add
     * calls rather than the order of creation; SC_03, for example, is second.
     */
    private void setScenario() {
        List<ONewsScenario> defaultScenarios = new ArrayList<ONewsScenario>();
        ONewsScenario SC_00 = ONewsScenario.create((byte) 1, (byte) 1, (byte) 0);
        ONewsScenario SC_01 = ONewsScenario.create((byte) 1, (byte) 1, (byte) 1);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 29);
        ONewsScenario SC_02 = ONewsScenario.create((byte) 1, (byte) 1, (byte) 2);
        ONewsScenario SC_03 = ONewsScenario.create((byte) 1, (byte) 1, (byte) 3);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 5);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 8);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 10);
        ONewsScenario SC_06 = ONewsScenario.create((byte) 1, (byte) 1, (byte) 6);
        ONewsScenario SC_2A = ONewsScenario.create((byte) 1, (byte) 1, (byte) 42);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 12);
        ONewsScenario SC_04 = ONewsScenario.create((byte) 1, (byte) 1, (byte) 4);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 9);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 26);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 15);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 18);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 16);
        ONewsScenario.create((byte) 1, (byte) 1, (byte) 22);
        ONewsScenario SC_32 = ONewsScenario.create((byte) 1, (byte) 1, (byte) 50);
        defaultScenarios.add(SC_00);
        defaultScenarios.add(SC_03);
        defaultScenarios.add(SC_01);
        defaultScenarios.add(SC_32);
        defaultScenarios.add(SC_04);
        defaultScenarios.add(SC_02);
        defaultScenarios.add(SC_06);
        defaultScenarios.add(SC_2A);
        NewsSdk.INSTANCE.setONewsScenarios(defaultScenarios);
    }

    /**
     * 动态切换夜间模式
     */
    private void changeModeStyle() {
        // With define mode on, the root gets onews_settings_bg, otherwise night_mode_bg. The flag
        // is read once here, at creation.
        if (NewsUISdk.INSTANCE.isEnableDefineMode()) {
            findViewById(R.id.main_root).setBackgroundColor(getResources().getColor(com.cmcm.newssdk.R.color.onews_settings_bg));
        } else {
            findViewById(R.id.main_root).setBackgroundColor(getResources().getColor(com.cmcm.newssdk.R.color.night_mode_bg));
        }
    }

    private void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
