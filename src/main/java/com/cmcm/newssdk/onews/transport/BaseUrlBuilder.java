/*
 * Builds request URLs for the news server from a host, a query path and a map of parameters, each
 * stored already encoded as a "key=value" string under its key. The first construction fills a
 * shared static map once with device and app details from NewsSdk, and each instance starts from
 * its own copy of it. Callers add entries through the named setters or addParams, then call toUrl,
 * which joins the entries after the query, or toReportUrl, which leaves them out.
 */
package com.cmcm.newssdk.onews.transport;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaseUrlBuilder {
    // 协议版本
    public static final int PROTOCAL_VERSION = 4;
    // 支持的卡片规格
    public static final String SUPPORT_DISPLAY = "0x0b";
    // 静态缓存
    private static Map<String, String> STATIC_PARAMS = new HashMap<String, String>();
    // 服务器host
    protected String host = "";
    // 服务器port
    protected int port = 80;
    // 请求路径
    protected String query = "";
    // 参数
    protected Map<String, String> params = new HashMap<String, String>();

    /**
     * 初始化，设置基本的通用参数
     */
    public BaseUrlBuilder() {
        // 系统级别的参数只初始化一次，不随query改变而改变
        if (STATIC_PARAMS.isEmpty()) {
            // The context is only needed for the aid and app version lookups below.
            Context appContext = NewsSdk.INSTANCE.getAppContext();
            addParams(STATIC_PARAMS, "pf", "android");
            addParams(STATIC_PARAMS, "aid", NewsSdk.INSTANCE.OS().getAid(appContext));
            addParams(STATIC_PARAMS, "brand", NewsSdk.INSTANCE.OS().getBrand());
            addParams(STATIC_PARAMS, "model", NewsSdk.INSTANCE.OS().getModel());
            addParams(STATIC_PARAMS, "osv", NewsSdk.INSTANCE.OS().getOsVersion());
            addParams(STATIC_PARAMS, "appv", NewsSdk.INSTANCE.OS().getAppVersion(appContext));
            addParams(STATIC_PARAMS, "v", String.valueOf(PROTOCAL_VERSION));
            addParams(STATIC_PARAMS, "pid", NewsSdk.INSTANCE.getProductId());
            addParams(STATIC_PARAMS, "display", NewsSdk.INSTANCE.getSupportedDisplay());
            addParams(STATIC_PARAMS, "action", NewsSdk.INSTANCE.getSupportedActionAsString());
        }
        // Field initializers have already run, so params is empty here; copying into a new map
        // keeps later instance additions from writing into STATIC_PARAMS.
        Map<String, String> mp = new HashMap<String, String>();
        mp.putAll(params);
        mp.putAll(STATIC_PARAMS);
        params = mp;
    }

    /**
     * 配置下接的数据
     * 
     * @param q querry
     * @return builder
     */
    public BaseUrlBuilder query(String q) {
        // toUrl appends the query verbatim and adds no separator before the parameters, so any "?"
        // has to be part of q.
        this.query = q;

        return this;
    }

    protected void ch(String value) {
        addParams("ch", value);
    }

    public void lan(String value) {
        addParams("lan", value);
    }

    protected void mcc(String value) {
        addParams("mcc", value);
    }

    protected void mnc(String value) {
        addParams("mnc", value);
    }

    protected void nmcc(String value) {
        addParams("nmcc", value);
    }

    protected void nmnc(String value) {
        addParams("nmnc", value);
    }

    /**
     * Each no-argument setter stores its key with an empty value, giving an entry such as "cid=".
     */
    protected void cid() {
        addParams("cid", "");
    }

    protected void dv() {
        addParams("dv", "");
    }

    protected void atime() {
        addParams("atime", "");
    }

    protected void net(String value) {
        addParams("net", value);
    }

    protected void count() {
        addParams("count", "");
    }

    protected void offset() {
        addParams("offset", "");
    }

    protected void page() {
        addParams("page", "");
    }

    protected void pos() {
        addParams("pos", "");
    }

    protected void ccode() {
        addParams("ccode", "");
    }

    protected void lac() {
        addParams("lac", "");
    }

    protected void cell() {
        addParams("cell", "");
    }

    protected void lon() {
        addParams("lon", "");
    }

    protected void lat() {
        addParams("lat", "");
    }

    protected void alt() {
        addParams("alt", "");
    }

    protected void mac() {
        addParams("mac", "");
    }

    protected BaseUrlBuilder addParams(String k, String v) {
        if (null == v) {
            v = "";
        }
        addParams(params, k, v);
        return this;
    }

    protected String getParams(String key) {
        // Returns the stored "key=encodedValue" string rather than the raw value, or null if the
        // key was never added.
        return params.get(key);
    }

    /**
     * Stores "k=" plus v encoded as UTF-8 form data under k, replacing any earlier entry for that
     * key; k "lan" with v "zh CN" stores "lan=zh+CN". The key itself is not encoded.
     */
    public static Map<String, String> addParams(Map<String, String> map, String k, String v) {
        if (null == v) {
            v = "";
        }

        StringBuilder buf = new StringBuilder();
        buf.append(k).append("=");
        try {
            buf.append(URLEncoder.encode(v, "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            // If encoding fails, the entry is stored as "k=" with no value.
            e.printStackTrace();
        }
        map.put(k, buf.toString());

        return map;
    }

    /**
     * 构造为服务器的URL
     *
     * @return url
     */
    public String toUrl() {
        StringBuilder url = new StringBuilder();

        // HOST
        String h = host.trim();
        // A host of " h " becomes "h/" before the query is added.
        url.append(h);
        if (!h.endsWith("/")) {
            url.append("/");
        }

        // Query
        url.append(query);

        // Params参数
        if (!params.isEmpty()) {
            // Entries come out in HashMap iteration order, not the order in which they were added.
            url.append(TextUtils.join("&", params.values()));
        }

        return url.toString();
    }

    public String toReportUrl() {
        StringBuilder url = new StringBuilder();

        // HOST
        String h = host.trim();
        url.append(h);
        if (!h.endsWith("/")) {
            url.append("/");
        }
        // Each "?" becomes a path separator, so query "a?b" yields "a/b".
        String q = query.replaceAll("\\?", "/");

        // Query
        url.append(q);

        return url.toString();
    }

    public void declared_lan(String lan) {
        addParams("declared_lan", lan);
    }

    @Deprecated
    public void debugAid(String aid) {
    }

    public void copyParams(BaseUrlBuilder source) {
        // Entries from source overwrite any entries here with the same key.
        params.putAll(source.params);
    }

    public void copyParamsWithout(BaseUrlBuilder source, String without) {
        // Copying first means the removal leaves the source map untouched.
        Map<String, String> copied = new HashMap<String, String>(source.params);
        copied.remove(without);
        params.putAll(copied);
    }
}
