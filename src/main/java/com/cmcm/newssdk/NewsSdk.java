/*
 * Holds process-wide settings for the news feed in a single enum constant: server hosts, API path
 * segments, the supported content-type, action and display flags, product and channel ids,
 * language, limits, and callbacks that the host app registers. Setup runs in order: pick a region
 * with useDomestic or useOverseas, which set the news and report hosts and initialize the provider
 * URIs, then call initSDK, which loads ConfigManager settings and starts the image cache, style
 * helper, cloud-config receiver and other managers. Request and storage methods forward to the
 * ONewsHttpClient, ONewsStorage and ONewsProviderManager singletons. Most setters return this, so
 * calls can be chained.
 */
package com.cmcm.newssdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.baseapi.ads.INativeAd;
import com.cmcm.newssdk.style.ActivityStyleHelper;
import com.cmcm.newssdk.combined.Model;
import com.cmcm.newssdk.combined.NewsCombinedSdk;
import com.cmcm.newssdk.combined.PagesInfo;
import com.cmcm.newssdk.loader.IThirdPartyNewsLoaderCallback;
import com.cmcm.newssdk.manager.ConfigManager;
import com.cmcm.newssdk.manager.DmcManager;
import com.cmcm.newssdk.manager.WebViewPoolManager;
import com.cmcm.newssdk.onews.bitmapcache.ImageCacheManager;
import com.cmcm.newssdk.onews.bitmapcache.VolleyCacheInitializer;
import com.cmcm.newssdk.onews.loader.NewsLoadTask;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsCityResponse;
import com.cmcm.newssdk.onews.model.ONewsContentType;
import com.cmcm.newssdk.onews.model.ONewsResponse;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.ONewsSupportAction;
import com.cmcm.newssdk.onews.model.ONewsTimeOutConfig;
import com.cmcm.newssdk.onews.model.ONewsUrlResponse;
import com.cmcm.newssdk.onews.sdk.BaseDependence;
import com.cmcm.newssdk.onews.sdk.SupportedActionBuilder;
import com.cmcm.newssdk.onews.sdk.SupportedCTypeBuilder;
import com.cmcm.newssdk.onews.sdk.SupportedDisplayBuilder;
import com.cmcm.newssdk.onews.sdk.BadNewsInfo;
import com.cmcm.newssdk.onews.sdk.ExtraRequestParamsBuilder;
import com.cmcm.newssdk.onews.sdk.SdkLog;
import com.cmcm.newssdk.onews.sdk.DeviceInfoProvider;
import com.cmcm.newssdk.onews.storage.ONewsProvider;
import com.cmcm.newssdk.onews.storage.ONewsProviderManager;
import com.cmcm.newssdk.onews.storage.ONewsStorage;
import com.cmcm.newssdk.onews.transport.ONewsHttpClient;
import com.cmcm.newssdk.receiver.CloudConfigReceiver;
import com.cmcm.newssdk.ui.item.BaseNewsItem;
import com.cmcm.newssdk.util.DataCleanUtil;
import com.cmcm.newssdk.util.SDKConfigManager;
import com.cmcm.newssdk.util.SpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The enum holds exactly one constant, so the JVM creates it once, when the class is initialized,
 * and serialization cannot produce a second copy.
 */
public enum NewsSdk {
    @Deprecated
    INSTAMCE;

    /**
     * INSTANCE and INSTAMCE refer to the same object, so state set through one name is seen
     * through the other.
     */
    public static final NewsSdk INSTANCE = INSTAMCE;
    public static final String SDK_VERSION = "5.1.46";
    public static final boolean DEBUG_OPT = false;


    private static final String ONEWS_HOST = "http://cr.m.newsfeed.example/";


    private static final String ONEWS_HOST_REPORT = "http://cr.m.newsportal.example/news/report";

    private static final String ONEWS_HOST_ND =  "http://test.cr.m.newsportal.example/";
    private static final String ONEWS_HOST_RD = "http://test.cr.m.newsportal.example/news/report";

    //国内线上地址

    private static String ONEWS_HOST_CN = "http://cr.m.domesticnews.example/";
    /**
     * This is computed once, when the class is initialized. ONEWS_HOST_CN is not final, so
     * reassigning it later would not change this report host.
     */
    private static String  ONEWS_HOST_REPORT_CN = ONEWS_HOST_CN + "news/report";

    private static final String ONEWS_HOST_IN = "http://n.m.newsfeed.example/";
    private static final String ONEWS_HOST_REPORT_IN = ONEWS_HOST_IN + "news/report";


    private static final String ONEWS_Album_ND = "http://10.60.82.130/";


    private static final String API_REFRESH = "news/fresh?";
    private static final String API_DETAIL = "news/detail?";
    private static final String API_RELATED = "news/recommend?";
    private static final String API_INTEREST = "news/interest?";
    private static final String API_ALBUM = "news/album?";
    private static final String API_VIDEO = "video/url?";
    private static final String API_CITY = "location/city?";
    private static final String API_TIMEOUTCONF = "rss/toconf?";
    private static final String API_EUROCUP = "news/album/eurocup_home?";
    private static final String API_MATCH_DETAILS = "news/album/eurocup_detail?";
    private static final String API_VOTE = "vote/status?";
    private static final String API_VOTE_REPORT = "vote/vote?";
    private static final String API_CHANNELS = "news/channels?";
    /**
     * The public API_*() getters return these instance fields, not the static constants above.
     * Nothing shown reassigns them, so they keep the same values as the constants.
     */
    private String mAPI_REFRESH = "news/fresh?";
    private String mAPI_DETAILS = "news/detail?";
    private String mAPI_RELATED = "news/recommend?";
    private String mAPI_INTEREST = "news/interest?";
    private String mAPI_ALBUM = "news/album?";
    private String mAPI_VIDEO = "video/url?";
    private String mAPI_CITY = "location/city?";
    private String mAPI_TIMEOUTCONF = "rss/toconf?";
    private String mAPI_EUROCUP = "news/album/eurocup_home?";
    private String mAPI_MATCH_DETAILS = "news/album/eurocup_detail?";
    private String mAPI_VOTE = "vote/status?";
    private String mAPI_VOTE_REPORT = "vote/vote?";
    private String mAPI_CHANNELS = "news/channels?";

    private static final String API_URL_REPORT = "report/data?";
    private static final String API_REPORT_STATE = "report/status?";

    private DeviceInfoProvider system = new DeviceInfoProvider();


    private boolean isShowNR = false;
    private boolean isShowNRForDetail = false;
    private String uuid;

    /**
     * Exposed read-only through getSDK_SOURCE. Nothing shown changes it from 50.
     */
    private int SDK_SOURCE = 50;


    /**
     * This is separate from the scenarios field further down. setONewsScenarios writes this one,
     * getONewsScenarios reads it, and it stays null until set.
     */
    private List<ONewsScenario> mScenarios;

    private int updateType = 0;
    /**
     * Starts as true and only useOverseas clears it. Before a region is chosen, isCNVersion()
     * reports true even though the host fields are still blank.
     */
    private boolean isCNVersion  = true;


    /**
     * These defaults come back when setSupportedCType(null) or setSupportedAction(null) is called.
     * setSupportedDisplay(null) keeps whatever display value was last built.
     */
    String mSupportedCType = ONewsContentType.NEWS_CTYPE;
    int mSupportedAction = 38;
    String mSupportedDisplay = "0x18b";

    /**
     * When a builder is stored, the getters rebuild from it on every call, so later changes to the
     * builder show up there. dump() prints the cached fields instead, which hold the value
     * captured when the builder was set.
     */
    @Deprecated
    SupportedCTypeBuilder mSupportedCTypeBuilder = null;
    SupportedActionBuilder mSupportActionBuilder = null;
    SupportedDisplayBuilder mSupportedDisplayBuilder = null;


    /**
     * Both hosts stay blank until useDomestic or useOverseas runs. getNewsHost and
     * getNewsReportHost return them unchanged.
     */
    String mONewsHost = "";
    String mONewsReportHost = "";
    /**
     * Any value above zero counts as debug mode in isDebugMode.
     */
    int mLogLevel = 0;


    int mChannelId = 0;
    String mProductId = "";

    String declared_lan = "";

    int mWVMaxCount = 0;

    public int getSDK_SOURCE() {
        return SDK_SOURCE;
    }

    /**
     * @param context
     * @param host        current host
     */
    public void onAppAttached(final Context context, String host) {
        // The authority is written to a static field of ONewsProvider, so it applies to the whole
        // process. Unlike the region methods, this does not call initUris.
        mAppContext = context;
        //当前应用的host 设置给provider
        ONewsProvider.AUTHORITY = host;

    }


    /**
     * Only stores the context. Hosts and provider URIs still need useDomestic or useOverseas.
     */
    public NewsSdk setContext(final Context context) {
        mAppContext = context;
        return this;
    }

    /**
     * Read by setBaseDependence, setONewsScenarios, registerCloudConfigReceiver and the managers
     * that initModules starts. Set it with setContext, onAppAttached, a region method or initSDK
     * before calling any of them.
     */
    Context mAppContext = null;
    private BaseDependence dependence = null;
    /**
     * The default scenario list. getPreviewNews uses only its first entry, and dump prints it.
     */
    List<ONewsScenario> scenarios = ONewsScenario.defaultScenarios();
    Intent mIntent = null;
    ExtraRequestParamsBuilder mExReqParamsBuilder = new ExtraRequestParamsBuilder();
    PushMessageBehavior mPushMessageBehavior = null;
    BadNewsReport mBadNewsReport = null;

    private int limitNewsNum = 0;
    private ONewsTimeOutConfig rssTimeOutConfig;
    private OnAdClickListener adClickListener = null;
    private ThirdPartyNewsLoader mThirdPartyNewsLoader = null;
    private boolean mIsScreenLock = false;


    public boolean isCNVersion(){
      return isCNVersion;
    }



    /**
     * Also forces the language to "zh_CN", overwriting any earlier setONewsLanguage value. To use
     * another language, call setONewsLanguage after this.
     */
    public NewsSdk useDomestic(final Context context){
        mAppContext = context;
        mONewsHost = ONEWS_HOST_CN;
        mONewsReportHost = ONEWS_HOST_REPORT_CN;
        ONewsProvider.initUris(context);
        setONewsLanguage("zh_CN");
        isCNVersion = true;

        return this;
    }

    /**
     * Leaves the declared language unchanged. Apart from that and the hosts and flag, it mirrors
     * useDomestic.
     */
    public NewsSdk useOverseas(final Context context){
        mAppContext = context;
        mONewsHost = ONEWS_HOST;
        mONewsReportHost = ONEWS_HOST_REPORT;
        ONewsProvider.initUris(context);
        isCNVersion = false;
        return this;
    }


    public Context getAppContext() {
        return mAppContext;
    }

    /**
     * A null builder puts back the default content type. Otherwise the builder's output is cached
     * for dump(), and getSupportedCType keeps rebuilding from the builder.
     */
    public NewsSdk setSupportedCType(final SupportedCTypeBuilder builder) {
        mSupportedCTypeBuilder = builder;

        if (mSupportedCTypeBuilder != null) {
            this.mSupportedCType = mSupportedCTypeBuilder.build();
        } else {
            this.mSupportedCType = ONewsContentType.NEWS_CTYPE;
        }

        return this;
    }

    public String getSupportedCType() {

        if ( mSupportedCTypeBuilder != null ) {
            return mSupportedCTypeBuilder.build();
        } else {
            return mSupportedCType;
        }

    }

    /**
     * Same pattern as setSupportedCType: null puts back the default of 38, and a builder's result
     * is cached.
     */
    public NewsSdk setSupportedAction(final SupportedActionBuilder builder) {
        mSupportActionBuilder = builder;
        if (mSupportActionBuilder != null) {
            this.mSupportedAction = mSupportActionBuilder.build();
        } else {
            this.mSupportedAction = 38;
        }

        return this;
    }

    /**
     * Converts the current action flags, built fresh from the builder when one is set, into their
     * string form through ONewsSupportAction.
     */
    public String getSupportedActionAsString() {
        return ONewsSupportAction.supportAction(getSupportedAction());
    }

    public int getSupportedAction() {

        if ( mSupportActionBuilder != null ) {
            return mSupportActionBuilder.build();
        } else {
            return mSupportedAction;
        }

    }

    /**
     * Unlike the other two setters, a null builder here does not reset the cached display value.
     * The getter then returns whatever was built last.
     */
    public NewsSdk setSupportedDisplay(final SupportedDisplayBuilder builder) {
        this.mSupportedDisplayBuilder = builder;

        if ( this.mSupportedDisplayBuilder != null ) {
            mSupportedDisplay = mSupportedDisplayBuilder.build();
        }
        return this;
    }

    public String getSupportedDisplay() {

        if ( mSupportedDisplayBuilder != null ) {
            return mSupportedDisplayBuilder.build();
        } else {
            return mSupportedDisplay;
        }

    }

    public String getProductId() {
        return mProductId;
    }

    public NewsSdk setProductId(final String pId) {
        mProductId = pId;

        return this;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public NewsSdk setChannelId(final int cId) {
        mChannelId = cId;

        return this;
    }

    /**
     * The dependence must not be null, because setContext is called on it first. It receives
     * whatever mAppContext holds at this moment, so set the context before this call.
     */
    public NewsSdk setBaseDependence(final BaseDependence dependence) {
        dependence.setContext(mAppContext);
        this.dependence = dependence;
        return this;
    }

    public BaseDependence getDependence() {
        return this.dependence;
    }

    public List<ONewsScenario> getSupportedScenario() {
        return scenarios;
    }

    /**
     * Copies the list, so later changes to the caller's list have no effect here. A null argument
     * is ignored and the current list stays.
     */
    public NewsSdk setSupportedScenario(final List<ONewsScenario> supportedScenario) {
        if ( supportedScenario != null ) {
            scenarios = new ArrayList<ONewsScenario>();
            scenarios.addAll(supportedScenario);
        }

        return this;
    }

    public String getNewsHost() {
        return mONewsHost;
    }

    public String getNewsReportHost() {
        return mONewsReportHost;
    }

    /**
     * Each API_*() method returns the path segment for one endpoint. The segments end with "?" so
     * the caller can append query parameters.
     */
    public String API_RELATED() {
        return mAPI_RELATED;
    }

    public String API_REFRESH() {
        return mAPI_REFRESH;
    }

    public String API_DETAILS() {
        return mAPI_DETAILS;
    }

    public String API_MATCH_DETAILS() {
        return mAPI_MATCH_DETAILS;
    }

    public String API_INTEREST() {
        return mAPI_INTEREST;
    }

    public String API_ALBUM() {
        return mAPI_ALBUM;
    }

    public String API_VIDEO() {
        return mAPI_VIDEO;
    }

    public String API_CITY() {
        return mAPI_CITY;
    }

    public String API_TIMEOUTCONF() {
        return mAPI_TIMEOUTCONF;
    }


    public String API_VOTE() {
        return mAPI_VOTE;
    }

    public String API_VOTE_REPORT() {
        return mAPI_VOTE_REPORT;
    }

    public String API_EUROCUP() {
        return mAPI_EUROCUP;
    }



    public String API_CHANNELS() {
        return mAPI_CHANNELS;
    }


    /**
     * Returns the same DeviceInfoProvider every time. It is created once, together with the
     * instance.
     */
    public DeviceInfoProvider OS() {
        return system;
    }

    // No-op.
    public NewsSdk setTracerLogEnabled(final boolean enabled) {
        return this;
    }

    /**
     * Also pushes the level to SdkLog's static setting, so it affects all SDK logging, not only
     * this object.
     */
    public NewsSdk setLogLevel(int logLevel) {
        this.mLogLevel = logLevel;
        SdkLog.setLevel(mLogLevel);

        return this;
    }


    /**
     * true maps to level 1 and false to level 0, so any custom level above 1 set earlier is
     * replaced.
     */
    public NewsSdk setDebugMode(boolean enabled) {
        setLogLevel(enabled ? 1 : 0);
        return this;
    }

    public boolean isDebugMode() {
        return this.mLogLevel > 0;
    }


    /**
     * Writes one block to logcat at info level with the tag "onews". CTYPE and ACTION come from
     * the cached fields, not from the builders.
     */
    public NewsSdk dump() {

        final StringBuilder sb = new StringBuilder();

        sb.append("======================= [ ONEWS SDK] =======================").append("\n");
        sb.append("  HOST.news    : ").append(mONewsHost).append("\n");
        sb.append("     * RELATED : ").append(mAPI_RELATED).append("\n");
        sb.append("     * REFRESH : ").append(mAPI_REFRESH).append("\n");
        sb.append("     * DETAILS : ").append(mAPI_DETAILS).append("\n");
        sb.append("     * INTEREST: ").append(mAPI_INTEREST).append("\n");
        sb.append("  HOST.report  : ").append(mONewsReportHost).append("\n");
        sb.append("------------------------------------------------------------").append("\n");
        sb.append("  PRODUCT ID   : ").append(mProductId).append("\n");
        sb.append("  CTYPE        : ").append(mSupportedCType).append("\n");
        sb.append("  ACTION       : ").append(mSupportedAction).append("\n");
        sb.append("  LOG_LEVEL    : ").append(mLogLevel).append("\n");
        sb.append("  SCENARIOS    : ").append(scenarios).append("\n");
        sb.append("  Onews DB ver             : ").append(27).append("\n");
        sb.append("  ResponseHeader DB ver    : ").append(4).append("\n");
        Log.i("onews", sb.toString() + "\n");
        return this;
    }


    public NewsSdk setONewsLanguage(final String lan) {
        declared_lan = lan;
        return this;
    }

    public String getONewsLanguage() {

        return declared_lan;
    }

    @WorkerThread
    public void changeNewsLanguage(final String lan) {
        setONewsLanguage(lan);
        SpHelper.getInstance().setString("declear_lan", lan);
        ONewsProviderManager.getInstance().languageChange();
    }


    public NewsSdk setDetailsBackTo(final Intent intent) {
        mIntent = intent;

        return this;
    }

    public Intent getDetailsBackTo() {
        return mIntent;
    }

    /**
     * Delegates to ONewsStorage and returns its result for the given scenario and item.
     */
    public boolean deleteSingleONews(final ONewsScenario scenario, final ONews news) {
        return ONewsStorage.getInstance()
                .deleteSingleONews(scenario, news);
    }


    @Deprecated
    public String getUUID() {
        return uuid;
    }

    @Deprecated
    public NewsSdk setUUID(String u) {
        uuid = u;

        return this;
    }


    /**
     * Returns the response from ONewsHttpClient directly. The scenario, document id and date
     * select which recommendations are requested.
     */
    public ONewsResponse getRecommandNews(final ONewsScenario scenario,
                                          final String docId,
                                          final String docDate) {
        return ONewsHttpClient.getInstance()
                .requestRecommendNews(scenario, docId, docDate);
    }


    public ExtraRequestParamsBuilder getExtraRequestParamsBuilder() {

        return mExReqParamsBuilder;
    }

    public ONewsUrlResponse getVideoUrl(String id, String pageUrl) {
        return ONewsHttpClient.getInstance().requestVideoUrl(id, pageUrl);
    }


    public ONewsCityResponse getCitys() {
        return ONewsHttpClient.getInstance().requestCities();
    }

    public NewsSdk setPushMessageBehavior(PushMessageBehavior behavior) {
        this.mPushMessageBehavior = behavior;
        return this;
    }


    /**
     * Does nothing when no PushMessageBehavior is registered. Otherwise it forwards the stored app
     * context with the arguments.
     */
    public void reportPushMessageBehavior(int behavior,String fullUrl){
        if(mPushMessageBehavior!=null){
            mPushMessageBehavior.reportPushMessageBehavior(mAppContext,behavior,fullUrl);
        }
    }


    public String getServiceCityName(ONewsScenario scenario) {
        // The header, its server city and the display name are read in one chain. Any exception
        // along it is swallowed, so null means either no value or a failure.
        String name = null;
        try {
            name = ONewsStorage.getInstance().getONewsResponseHeader(scenario).servercity().getDisplayName();
        } catch (Exception e) {

        }
        return name;
    }


    public String getServiceCityId(ONewsScenario scenario) {
        // Same pattern as getServiceCityName, but returns the city id, with null on any exception.
        String id = null;
        try {
            id = ONewsStorage.getInstance().getONewsResponseHeader(scenario).servercity().getId();
        } catch (Exception e) {

        }
        return id;
    }

    public NewsSdk setBadNewsReport(final BadNewsReport report){
        mBadNewsReport = report;
        return this;
    }

    public void reportBadUrl(final BadNewsInfo news){
        // Silently drops the report when no BadNewsReport handler has been set.
        if(mBadNewsReport != null){
          mBadNewsReport.reportBadNews(news);
        }
    }
    public void clearNews(ONewsScenario scenario) {

        ONewsProviderManager.getInstance().clearCacheWithHeader(scenario);
    }

    public void setONewsScenarios(List<ONewsScenario> scenarios) {
        // Besides storing the list, this resets the stored server scenario in SDKConfigManager to
        // an empty string. That needs the app context to be set first.
        mScenarios = scenarios;

        SDKConfigManager.getInstance(getAppContext()).setNewsServerScenario("");
    }


    public List<ONewsScenario> getONewsScenarios() {
        return mScenarios != null ? mScenarios : null;
    }

    public ONewsTimeOutConfig getCachedRssTimeOutCfg() {
        return rssTimeOutConfig;
    }


    public ONewsTimeOutConfig getTimeOutConfig() {
        // Fetches the configuration and overwrites the cached copy with whatever comes back.
        // getCachedRssTimeOutCfg returns that copy without making a request.
        rssTimeOutConfig = ONewsHttpClient.getInstance().requestTimeOutConfig();
        return rssTimeOutConfig;
    }

    public void setLimitNewsNum(int limitedNum) {
        // Stored as an int and widened to long by getLimitNewsNum. For example, 20 is read back as
        // 20L.
        limitNewsNum = limitedNum;
    }


    public long getLimitNewsNum() {
        return limitNewsNum;
    }


    public String requestChannels() {
        return ONewsHttpClient.getInstance().requestChannels();
    }

    public void initAdSdk(Context app, String appId, @NonNull String appKey, @NonNull String listPageId,
                          @NonNull String listChannelId, @NonNull String detailsPageId, @NonNull String externalPageId, Object obj) {
        // Turns the four page ids into a PagesInfo list that uses the PEGASI ad model, then hands
        // it to the list-based overload. Parsing happens before delegation, so a non-numeric id
        // throws before NewsCombinedSdk is touched.
        initAdSdk(app, appId, appKey, buildPagesList(listPageId, listChannelId, detailsPageId, externalPageId, Model.AdModel.PEGASI), obj);
    }

    public void initAdSdk(Context app, String appId, String appKey, @NonNull List<PagesInfo> infoList, Object obj) {
        // Passes everything straight to NewsCombinedSdk.INSTANCE.init.
        NewsCombinedSdk.INSTANCE.init(app, appId, appKey, infoList, obj);
    }

    private void initModules() {
        // Night mode counts as enabled only when the stored "night_mode" value is exactly 1. A
        // missing key reads as 0.
        NewsUISdk.INSTANCE.setEnableDefineMode(SpHelper.getInstance().getInt("night_mode", 0) == 1);
        NewsUISdk.INSTANCE.getNRModeForDetail(getAppContext());


        // A language saved in preferences wins over the in-memory one. The in-memory value is only
        // the fallback when nothing is saved.
        final String declaredLan = SpHelper.getInstance().getString("declear_lan", getONewsLanguage());
        if (! TextUtils.isEmpty(declaredLan)) {
            setONewsLanguage(declaredLan);
            // AsyncTask.execute runs the Runnable on the serial background executor, so marking
            // the scenario as changed does not block the caller.
            AsyncTask.execute(new Runnable() {

                @Override
                public void run() {
                    SDKConfigManager.getInstance(getAppContext()).setScenarioChanged(true);
                }
            });

        }
        // The steps after the language restore run in sequence. If one throws, initSDK's catch
        // skips the rest.
        initImageCache(getAppContext());
        ActivityStyleHelper.init();
        registerCloudConfigReceiver();
        DmcManager.getInstance(getAppContext());
        // For product id "1021" the WebView pool singleton is not created here.
        if(!TextUtils.equals(NewsSdk.INSTANCE.getProductId(), "1021")){// Meizu (1021) skips the WebView pool
            WebViewPoolManager.getInstance();
        }
    }

    private void initImageCache(Context context) {
        // Sets up the image cache first, then the Volley disk cache named "news_v3".
        ImageCacheManager.init(context);
        VolleyCacheInitializer.init(context, "news_v3");
    }

    public void initSDK(Context context) {

        SdkLog.log(this.getClass().getSimpleName(), " initSDK =========================");

        // The context is stored before the try block, so it is set even if configuration loading
        // fails. Any exception from loading or initModules is caught and printed, and the method
        // returns normally, possibly with only some modules initialized.
        mAppContext = context;
        try {
            ConfigManager configurationManager = ConfigManager.getInstance(context);
            configurationManager.loadConfiguration();
            initModules();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    public void cleanAllCache() {
        // Delegates to DataCleanUtil using the stored app context.
        DataCleanUtil.cleanApplicationData(getAppContext());
    }

    /**
     * Only stores the flag. isShowNR and isShowNRForDetail are separate settings for the list and
     * the detail screen.
     */
    public void setNRShownInList(boolean isShow) {
        isShowNR = isShow;
    }

    public boolean getNRShownInList() {
        return isShowNR;
    }

    public void setNRShownInDetail(boolean isShow) {
        isShowNRForDetail = isShow;
    }

    public boolean isNRShowInDetail() {
        return isShowNRForDetail;
    }

    public boolean isAmberLite() {
        // These product checks compare mProductId exactly against a fixed id. They only give
        // meaningful answers after setProductId.
        return TextUtils.equals(mProductId, "1018");
    }

    public boolean isZhuoyi() {
        return TextUtils.equals(mProductId, "1012");
    }

    public boolean is4GInternet() {
        return TextUtils.equals(mProductId, "1023");
    }

    public boolean isMeiZu() {
        return TextUtils.equals(mProductId, "1021");

    }

    public boolean isDebugVersion() {
        return TextUtils.equals(mProductId, "1100");

    }

    public void setDmcUpdateType(int type) {
        // Stored as given and read back by getUpdateType. Nothing shown checks its range.
        updateType = type;
    }

    public int getUpdateType() {
        return updateType;
    }

    public interface NewsLoaderCallback {
        void generatePreviewNews(List<ONews> oNewses);
    }

    public interface NewsLoaderUICallback {
        void generatePreviewNewsWithUI(List<BaseNewsItem> oNewses, ONewsScenario scenario);
    }

    public void getPreviewNews(int tid,NewsLoaderCallback callback) {
        // Loads previews only for the first scenario in the default or supported list. Nothing
        // happens when that list is empty, and the callback is not null-checked here.
        if (scenarios != null && scenarios.size() > 0) {
            NewsLoadTask.loadPreviewNews(scenarios.get(0),tid, callback);
        }
    }

    /**
     * The scenarios parameter hides the field of the same name. One load starts for each non-null
     * scenario, so the callback can fire once per scenario. Each result is tagged with the final
     * scenario captured by its own anonymous callback.
     */
    public void getPreviewNewsWithUI(int tid,List<ONewsScenario> scenarios ,final NewsLoaderUICallback callback) {
        if (scenarios != null && scenarios.size() > 0 && callback != null) {
            for (final ONewsScenario scenario : scenarios) {
                if (scenario != null) {
                    NewsLoadTask.loadPreviewNews(scenario,tid, new NewsLoaderCallback() {
                        @Override
                        public void generatePreviewNews(List<ONews> oNewses) {
                            // Converts the raw items into list items for that scenario before
                            // passing them to the UI callback.
                            List<BaseNewsItem> mlist = com.cmcm.newssdk.ui.item.Types.transformONews(oNewses, scenario);
                            callback.generatePreviewNewsWithUI(mlist, scenario);
                        }
                    });
                }
            }
        }
    }


    @Deprecated
    public NewsSdk setOnAdClickListener(final OnAdClickListener listener) {
        adClickListener = listener;
        return this;
    }

    @Deprecated
    public OnAdClickListener getOnAdClickListener() {
        return adClickListener;
    }

    /**
     * The receiver listens for the cloud-config update broadcast on the app context. Each call
     * registers a new receiver instance.
     */
    private void registerCloudConfigReceiver() {
        final IntentFilter filter = new IntentFilter("com.cmplay.activesdk.cloud_cfg.update");
        final CloudConfigReceiver receiver = new CloudConfigReceiver();
        getAppContext().registerReceiver(receiver, filter);
    }

    private List<PagesInfo> buildPagesList(String listPageId, String listChannelId,
                                           String detailsPageId, String externalPageId, Model.AdModel adModel) {
        // Example: ("101", "", "202", null) gives [(101, channel 0, LIST, 2), (202, 0, DETAILS,
        // 1)]. With listChannelId "7" the first entry uses channel 7 instead of 0.
        List<PagesInfo> infoList = new ArrayList<>();
        if (listChannelId == null || listChannelId.isEmpty()) {
            // A null or empty channel id falls back to channel 0. listPageId and detailsPageId
            // must be decimal integers, or Integer.parseInt throws NumberFormatException.
            infoList.add(new PagesInfo(Integer.parseInt(listPageId), 0, adModel, Model.PagesModel.LIST, 2));
        } else {
            infoList.add(new PagesInfo(Integer.parseInt(listPageId), Integer.parseInt(listChannelId), adModel, Model.PagesModel.LIST, 2));
        }
        infoList.add(new PagesInfo(Integer.parseInt(detailsPageId), 0, adModel, Model.PagesModel.DETAILS, 1));
        // The EXTERNAL page is added only when externalPageId is non-empty, so the list has either
        // two or three entries.
        if (!TextUtils.isEmpty(externalPageId)) {
            infoList.add(new PagesInfo(Integer.parseInt(externalPageId), 0, adModel, Model.PagesModel.EXTERNAL, 1));
        }
        return infoList;
    }

    public void setThirdPartyNewsLoader(ThirdPartyNewsLoader callback) {
        // Stores the loader without a null check. getThirdPartyNewsLoader returns null until one
        // is set.
        mThirdPartyNewsLoader = callback;
    }

    public ThirdPartyNewsLoader getThirdPartyNewsLoader() {
        return mThirdPartyNewsLoader;
    }

    public boolean isScreenLockEnable() {
        // Only reports the flag stored by setScrennLockEnable. It defaults to false.
        return mIsScreenLock;
    }

    public void setScrennLockEnable(boolean isScreenLock) {
        mIsScreenLock = isScreenLock;
    }

    /**
     * Hosts supply this to load news from another source. It receives a timeout, the target
     * scenario and a callback for the results.
     */
    public interface ThirdPartyNewsLoader {
        void loadNews(long timeout, ONewsScenario scenario, IThirdPartyNewsLoaderCallback callback);
    }

    public interface PushMessageBehavior{
        void reportPushMessageBehavior(Context ctx,int behavior,String fullUrl);
    }

    public interface BadNewsReport{
       void reportBadNews(final BadNewsInfo badNews);
    }


    public interface OnAdClickListener {
        void OnAdClicked(INativeAd adObject);
    }

    public static final String DECLARED_LAN = "";
}
