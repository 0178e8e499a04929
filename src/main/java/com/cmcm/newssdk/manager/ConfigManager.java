/*
 * Loads the SDK's start-up settings from a JSON asset, or from a built-in JSON string, and pushes
 * each value into the NewsSdk and NewsUISdk singletons and into AppInstallChecker.
 * loadConfiguration reads the asset and hands it to loadRealConfig, which applies the keys in
 * turn. Pipe-separated hex lists are turned into supported-type builders by the handle methods.
 * The product-id checks at the end read back what was stored in NewsSdk, so their answers only
 * mean something after loadConfiguration has run.
 */
package com.cmcm.newssdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.sdk.SupportedActionBuilder;
import com.cmcm.newssdk.onews.sdk.SupportedCTypeBuilder;
import com.cmcm.newssdk.onews.sdk.SupportedDisplayBuilder;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.util.AppInstallChecker;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private static final String CONFIG_FILE_NAME = "news_sdk_config.json";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_ENABLE_NR_LIST_PROMOTION = "enable_nr_list_promotion";
    private static final String KEY_ENABLE_NR_DETAIL_PROMOTION = "enable_nr_detail_promotion";
    private static final String KEY_ENABLE_SCENARIO_SETTING = "enable_scenario_setting";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_ACTION_TYPE = "action_type";
    private static final String KEY_UPDATE_TYPE = "update_type";
    private static final String KEY_DISPLAY_TYPE = "display_type";
    private static final String KEY_CONTENT_TYPE = "content_type";
    private static final String KEY_HOST_TYPE = "host_type";
    private static final String KEY_NR_GP_URL = "nr_gp_url";
    private static final String KEY_LOG_LEVEL = "log_level";
    private static final String KEY_DETAIL_NATIVE_AD_LOAD = "enable_detail_native_ad";
    private static final String KEY_LIST_NATIVE_AD_LOAD = "enable_list_native_ad";
    private static final String KEY_CHANNEL_ID = "channel_id";

    private static final String LOG = "config";

    /**
     * Regex for a literal pipe, since String.split takes a regular expression and a bare "|" would
     * match the empty string and split between every character.
     */
    private static final String SPLIT = "\\|";
    private Context mContext;
    private static ConfigManager instance;

    /**
     * Fallback JSON holding every key that loadRealConfig requires; it has no update_type or
     * nr_gp_url, so those settings are left alone when it is used.
     */
    private static final String DEFAULT_CONFIG = "{\n" +
            "  \"product_id\": \"1100\",\n" +
            "  \"enable_nr_list_promotion\": true,\n" +
            "  \"enable_nr_detail_promotion\": false,\n" +
            "  \"enable_detail_native_ad\" : true,\n" +
            "  \"enable_scenario_setting\": true,\n" +
            "  \"language\": \"en_US\",\n" +
            "  \"action_type\": \"0x02|0x08|0x10\",\n" +
            "  \"display_type\": \"0x02|0x04|0x08|0x80\",\n" +
            "  \"content_type\": \"0x01|0x02|0x40\",\n" +
            "  \"host_type\": 1,\n" +
            "  \"channel_id\": 0,\n" +
            "  \"log_level\": 1\n" +
            "}";

    private ConfigManager(Context context) {
        this.mContext = context;
    }

    /**
     * Lazy singleton: the context passed on the first call is kept, and contexts given on later
     * calls are ignored.
     */
    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DmcManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context);
                }
            }
        }
        return instance;
    }

    public void loadConfiguration() throws Exception {

        String configFile = getFromAssets();
        boolean result = false;
        if (!TextUtils.isEmpty(configFile)) {
            result = loadRealConfig(configFile);
            Logger.debug(LOG, "load Real config result:" + result);
        }
        // result stays false only when the asset was read but is empty. A missing asset or bad
        // JSON throws out of this method before reaching here, so the default is never used for
        // those cases.
        if (!result) {
            Logger.debug(LOG, "load Default config");
            loadRealConfig(DEFAULT_CONFIG);
        }
    }

    private boolean loadRealConfig(String configFile) throws Exception {

        if (TextUtils.isEmpty(configFile)) {
            return false;
        }

        try {
            // Settings are pushed into the SDK as they are read, so if a later required key is
            // missing, the earlier ones stay applied when the exception is thrown. Required keys
            // use getString, getBoolean or getInt, which throw when the key is absent; optional
            // keys are guarded with has().
            JSONObject jsonObject = new JSONObject(configFile);
            String productId = jsonObject.getString(KEY_PRODUCT_ID);
            NewsSdk.INSTANCE.setProductId(productId);

            boolean listPromotion = jsonObject.getBoolean(KEY_ENABLE_NR_LIST_PROMOTION);
            NewsSdk.INSTANCE.setNRShownInList(listPromotion);

            boolean detailPromotion = jsonObject.getBoolean(KEY_ENABLE_NR_DETAIL_PROMOTION);
            NewsSdk.INSTANCE.setNRShownInDetail(detailPromotion);


            String language = jsonObject.getString(KEY_LANGUAGE);
            NewsSdk.INSTANCE.setONewsLanguage(language);

            String actionType = jsonObject.getString(KEY_ACTION_TYPE);
            handleActionType(actionType);

            String displayType = jsonObject.getString(KEY_DISPLAY_TYPE);
            handleDisplayType(displayType);

            String contentType = jsonObject.getString(KEY_CONTENT_TYPE);
            handleContentType(contentType);

            if (jsonObject.has(KEY_UPDATE_TYPE)) {
                int type = jsonObject.getInt(KEY_UPDATE_TYPE);
                handleUpdateType(type);
            }

            boolean enable = jsonObject.getBoolean(KEY_ENABLE_SCENARIO_SETTING);
            NewsUISdk.INSTANCE.setScenarioSettingEnabled(enable);
            NewsSdk.INSTANCE.useOverseas(mContext);

          // 配置NR下载地址
          if (jsonObject.has(KEY_NR_GP_URL)) {
            String nrGpUrl = jsonObject.getString(KEY_NR_GP_URL);
            AppInstallChecker.setNrGpUrl(nrGpUrl);
          }

            if (jsonObject.has(KEY_LOG_LEVEL)) {
                int logLevel = jsonObject.getInt(KEY_LOG_LEVEL);
                NewsSdk.INSTANCE.setLogLevel(logLevel);
            }

            if (jsonObject.has(KEY_CHANNEL_ID)) {
                int channelID = jsonObject.getInt(KEY_CHANNEL_ID);
                NewsSdk.INSTANCE.setChannelId(channelID);
            }
        } catch (JSONException e) {
            // Any JSON error, including a missing required key or a value of the wrong type,
            // becomes this generic Exception; the JSONException is not chained.
            throw new Exception("Error happened when loading config file. Please check the file format.");
        }
        return true;
    }

    /**
     * Any read failure, not only a missing file, is reported with the "not found" message.
     */
    private String getFromAssets() throws Exception {
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(CONFIG_FILE_NAME));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                // Lines are joined without separators, so line breaks vanish; JSON does not need
                // them between tokens.
                result += line;
            }
        } catch (Exception e) {
            throw new Exception("File " + CONFIG_FILE_NAME + " not found. Please check the assets folder.");
        }
        return result;
    }


    /**
     * Display, action and content lists share one format: the string is split on the pipe, the
     * first two characters of each entry are dropped, and the rest is parsed as hexadecimal.
     * Example: the default "0x02|0x04|0x08|0x80" yields 2, 4, 8 and 128.
     */
    private void handleDisplayType(String displayType) {
        if (!TextUtils.isEmpty(displayType)) {
            SupportedDisplayBuilder builder = new SupportedDisplayBuilder();
            String[] displayTypes = displayType.split(SPLIT);
            for (String display : displayTypes) {
                try {
                    // The prefix is dropped but never checked. "0x1F" gives 31. " 0x04" with a
                    // leading space leaves "x04", which fails to parse and is skipped. An entry
                    // shorter than two characters throws inside substring and is skipped too.
                    int displayTypeIndeed = Integer.parseInt(display.substring(2), 16);
                    builder.addSupportedType(displayTypeIndeed);
                } catch (Exception e) {
                    // skip entries that are not "0x"-prefixed hex values
                }
            }
            // The builder is handed over even when every entry was skipped and it holds no types.
            NewsSdk.INSTANCE.setSupportedDisplay(builder);
        }

    }

    /**
     * Same parsing as handleDisplayType; the default "0x02|0x08|0x10" gives 2, 8 and 16.
     */
    private void handleActionType(String actionType) {
        if (!TextUtils.isEmpty(actionType)) {
            SupportedActionBuilder builder = new SupportedActionBuilder();
            String[] types = actionType.split(SPLIT);
            for (String type : types) {

                try {
                    int _type = Integer.parseInt(type.substring(2), 16);
                    builder.addSupportedType(_type);
                } catch (Exception e) {
                    // skip entries that are not "0x"-prefixed hex values
                }
            }
            NewsSdk.INSTANCE.setSupportedAction(builder);
        }

    }

    /**
     * Same parsing again; the default "0x01|0x02|0x40" gives 1, 2 and 64.
     */
    private void handleContentType(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            SupportedCTypeBuilder builder = new SupportedCTypeBuilder();
            String[] types = contentType.split(SPLIT);
            for (String type : types) {
                try {
                    int _type = Integer.parseInt(type.substring(2), 16);
                    builder.addSupportedType(_type);
                } catch (Exception e) {
                    // skip entries that are not "0x"-prefixed hex values
                }
            }
            NewsSdk.INSTANCE.setSupportedCType(builder);
        }
    }

    /**
     * update_type is a plain JSON integer, not a hex list, so it is passed through without
     * parsing.
     */
    private void handleUpdateType(int updateType) {
        NewsSdk.INSTANCE.setDmcUpdateType(updateType);
    }

    /**
     * Each of the three checks compares the stored product id with one fixed id. TextUtils.equals
     * accepts null, so each check returns false before any product id has been set.
     */
    public boolean isAmberLite() {
        return TextUtils.equals(NewsSdk.INSTANCE.getProductId(), "1018");
    }

    public boolean isZhuoyi() {
        return TextUtils.equals(NewsSdk.INSTANCE.getProductId(), "1012");
    }

    public boolean is4GInternet() {
        return TextUtils.equals(NewsSdk.INSTANCE.getProductId(), "1023");
    }
}
