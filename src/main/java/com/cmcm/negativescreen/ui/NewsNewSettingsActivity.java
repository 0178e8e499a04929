/*
 * Settings screen for the news feed. It has a mode switch, switches for list images and for NR
 * display in detail pages, a language row, a cache-size row with a clean dialog, and the app
 * version. Each switch writes its value to the SDK singletons, and the mode and detail switches
 * also write to SpHelper keys. changeModeStyle pushes the stored values back into the switches
 * through their no-event setters. Toggling the mode switch disables clicks on it and posts a
 * recreate 500 ms later; onDestroy removes that pending post. The language and cache rows act only
 * when their ripple animation ends.
 */
package com.cmcm.negativescreen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.negativescreen.ui.interfaces.CleanDataListener;
import com.cmcm.negativescreen.ui.widget.CleanCacheDialog;
import com.cmcm.negativescreen.ui.widget.switchbutton.SwitchButton;
import com.cmcm.negativescreen.util.SdkPackageUtils;
import com.cmcm.negativescreen.util.SpHelper;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.constants.SdkConstants;
import com.cmcm.newssdk.interfaces.RippleViewAnimListener;
import com.cmcm.newssdk.ui.BaseFragmentActivity;
import com.cmcm.newssdk.ui.widget.rippleview.RippleView;
import com.cmcm.newssdk.util.DataCleanUtil;

import java.io.File;

import web.browser.fast4g.R;

/**
 * 设置主界面
 */
public class NewsNewSettingsActivity extends BaseFragmentActivity {
    private static final String TAG = NewsNewSettingsActivity.class.getSimpleName();
    private RelativeLayout mBack;
    private RippleView mCacheLayout;
    private RippleView mLanLayout;
    private TextView mLanView;
    private TextView mCacheView;
    private TextView mVersionView;
    private SwitchButton mSwitchButton;
    private SwitchButton mSwitchNRList;
    private SwitchButton mSwitchNRDetail;
    private Context mContext;
    /**
     * Created with the activity on the main thread; used only to delay the recreate after a mode
     * change.
     */
    private Handler mHandler = new Handler();

    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };

    private CompoundButton.OnCheckedChangeListener mSwitchButtonListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Click toggling stays off until activityRecreateRunnable turns it back on,
                    // 500 ms later, right after calling recreate.
                    NewsNewSettingsActivity.this.mSwitchButton.setClickable(false);
                    if (!isChecked) {
                        NewsUISdk.INSTANCE.setEnableDefineMode(false);
                        // The stored value is read back from the SDK rather than taken from
                        // isChecked: 1 when define mode is on, 0 when off.
                        SpHelper.getInstance().setInt("night_mode",
                                NewsUISdk.INSTANCE.isEnableDefineMode() ? 1 : 0);
                        // Resyncs all three switches to the SDK and preference values before the
                        // activity is rebuilt.
                        changeModeStyle();
                    } else {
                        NewsUISdk.INSTANCE.setEnableDefineMode(true);
                        SpHelper.getInstance().setInt("night_mode",
                                NewsUISdk.INSTANCE.isEnableDefineMode() ? 1 : 0);
                        changeModeStyle();
                    }
                    mHandler.postDelayed(activityRecreateRunnable, 500);
                }
            };

    private CompoundButton.OnCheckedChangeListener mSwitchNRListListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Only NewsUISdk is told here; initView and changeModeStyle read the value
                    // back from it.
                    NewsUISdk.INSTANCE.setListItemShowImage(isChecked);
                }
            };

    private CompoundButton.OnCheckedChangeListener mSwitchNRDetailListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Keeps the SDK flag and the nr_detail_switch preference equal. The screen
                    // restores the switch from the preference, which defaults to false.
                    if (!isChecked) {
                        NewsSdk.INSTANCE.setNRShownInDetail(false);
                        SpHelper.getInstance().setBoolean("nr_detail_switch", false);
                    } else {
                        NewsSdk.INSTANCE.setNRShownInDetail(true);
                        SpHelper.getInstance().setBoolean("nr_detail_switch", true);
                    }
                }
            };

    private CleanDataListener mCleanDataListener = new CleanDataListener() {
        @Override
        public void cleanAllApplicationData() {
            Log.d(TAG, "CleanDataListener, cleanAllApplicationData enter ==================");
            DataCleanUtil.cleanApplicationData(NewsNewSettingsActivity.this.getApplicationContext());
            updateCacheView();
        }
    };

    private RippleViewAnimListener lanViewListener = new RippleViewAnimListener() {
        @Override
        public void onAnimEnd() {
            startLanguageActivity();
        }
    };

    private RippleViewAnimListener cacheViewListener = new RippleViewAnimListener() {
        @Override
        public void onAnimEnd() {
            showCleanCacheDialog();
        }
    };
    private Runnable activityRecreateRunnable = new Runnable() {
        @Override
        public void run() {
            // recreate rebuilds the activity so the new mode takes effect. The rebuilt instance
            // makes its own switch clickable again in initView.
            NewsNewSettingsActivity.this.recreate();
            NewsNewSettingsActivity.this.mSwitchButton.setClickable(true);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.onews_activity_settings_ui);
        mContext = getApplicationContext();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the label shows the language chosen in
        // NewsLanguageActivity after the user returns.
        mLanView.setText(NewsSdk.INSTANCE.getONewsLanguage());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending recreate so it cannot run after this activity is destroyed.
        mHandler.removeCallbacks(activityRecreateRunnable);
    }

    /**
     * 初始化设置界面的布局控件
     */
    private void initView() {
        mLanView = (TextView) findViewById(R.id.lan_selected);
        mCacheView = (TextView) findViewById(R.id.data_size_text);
        mVersionView = (TextView) findViewById(R.id.version_text);
        mSwitchButton = (SwitchButton) findViewById(R.id.night_mode_sb);

        mBack = (RelativeLayout) findViewById(R.id.setting_back);
        mCacheLayout = (RippleView) findViewById(R.id.clean_cache_layout);
        mLanLayout = (RippleView) findViewById(R.id.lan_layout);

        mSwitchNRList = (SwitchButton) findViewById(R.id.nr_list_sb);
        mSwitchNRDetail = (SwitchButton) findViewById(R.id.nr_detail_sb);

        // Needs all three switches found first, since it sets each of them.
        changeModeStyle();

        try {
            // If the version name cannot be read, the default version string is shown instead.
            mVersionView.setText(SdkPackageUtils.getVersionName(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
            mVersionView.setText(getString(R.string.onews_settings_default_software_version));
        }
        mCacheView.setText(DataCleanUtil.getMegaFormatSize(getAllCacheFileSize()));

        mLanLayout.setRippleViewAnimListener(lanViewListener);
        mCacheLayout.setRippleViewAnimListener(cacheViewListener);
        mBack.setOnClickListener(mBackListener);

        mSwitchButton.setOnCheckedChangeListener(mSwitchButtonListener);
        mSwitchButton.setClickable(true);

        mSwitchNRList.setOnCheckedChangeListener(mSwitchNRListListener);
        // The listener is attached first, so if this call changes the state, it also passes the
        // current value back to NewsUISdk.
        mSwitchNRList.setChecked(NewsUISdk.INSTANCE.getListItemShowImage());
        mSwitchNRList.setClickable(true);

        mSwitchNRDetail.setOnCheckedChangeListener(mSwitchNRDetailListener);
        // Starts from the nr_detail_switch preference, which is false when unset.
        mSwitchNRDetail.setChecked(SpHelper.getInstance().getBoolean("nr_detail_switch", false));
        mSwitchNRDetail.setClickable(true);
    }

    /**
     * 动态切换夜间模式
     */
    private void changeModeStyle() {
        if (NewsUISdk.INSTANCE.isEnableDefineMode()) {
            mSwitchButton.setCheckedImmediatelyNoEvent(true);
        } else {
            mSwitchButton.setCheckedImmediatelyNoEvent(false);
        }
        mSwitchNRDetail.setCheckedImmediatelyNoEvent(SpHelper.getInstance().getBoolean("nr_detail_switch", false));
        mSwitchNRList.setCheckedImmediatelyNoEvent(NewsUISdk.INSTANCE.getListItemShowImage());
    }

    private void updateCacheView() {
        mCacheView.setText(DataCleanUtil.getMegaFormatSize(getAllCacheFileSize()));
    }

    /**
     * Adds the sizes of five locations: the files dir, the onews.db database path, the cache dir,
     * the SDK shared-preferences path, and a folder named after the package on external storage.
     * They are read in that order inside one try, so an exception keeps the sizes already read and
     * leaves the rest at zero. For example, a failure on the shared path returns files + database
     * + cache. A failure in the first log call returns 0.
     */
    private long getAllCacheFileSize() {
        long fileSize = 0;
        long dataBaseSize = 0;
        long sharedSize = 0;
        long cacheSize = 0;
        long externalSize = 0;
        try {
            Log.d(TAG, " this.getCacheDir() = " + this.getCacheDir().getAbsolutePath()
                    + ", this.getExternalCacheDir() = " + this.getExternalCacheDir()
                    + ", Environment.getDataDirectory() = " + Environment.getDataDirectory().getAbsolutePath()
                    + ", Environment.getExternalStorageDirectory() = "
                    + Environment.getExternalStorageDirectory().getAbsolutePath()
                    + ", this.getFilesDir() = " + this.getFilesDir());

            fileSize = DataCleanUtil.getFolderSize(this.getFilesDir());
            dataBaseSize = DataCleanUtil.getFolderSize(this.getDatabasePath("onews.db"));
            cacheSize = DataCleanUtil.getFolderSize(this.getCacheDir());
            sharedSize = DataCleanUtil.getFolderSize(new File(SdkConstants.APP_SHARE_PREF_PATH));
            externalSize = DataCleanUtil.getFolderSize(
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getPackageName()));
            Log.d(TAG, "fileSize=" + fileSize + ",dataBaseSize=" + dataBaseSize + ", cacheSize=" + cacheSize
                    + ", sharedSize=" + sharedSize + ", externalSize=" + externalSize);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return fileSize + dataBaseSize + cacheSize + sharedSize + externalSize;
    }

    private void startLanguageActivity() {
        // Opened with FLAG_ACTIVITY_NEW_TASK, the same flag as the other screens launched here.
        Intent intent = new Intent(this, NewsLanguageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showCleanCacheDialog() {
        CleanCacheDialog.Builder builder = new CleanCacheDialog.Builder(this);
        builder.setOnConfirmListener(mCleanDataListener);
        CleanCacheDialog cacheDialog = builder.create();
        // Back and an outside touch both dismiss the dialog; cleaning is wired only through the
        // confirm listener.
        cacheDialog.setCancelable(true);
        cacheDialog.setCanceledOnTouchOutside(true);
        cacheDialog.show();
    }

    /**
     * Static helper that lets any activity open ScenarioSettingActivity with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startScenarioSettingActivity(Activity act) {
        Intent intent = new Intent();
        intent.setClass(act, ScenarioSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        act.startActivity(intent);
    }
}
