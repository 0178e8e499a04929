/*
 * Collects scalar parameters and lists of ReportItem under keys, then hands them with the config's
 * host and method to ReportSender. Each builder owns its own maps. The config merges them with the
 * common parameters only when a send method runs, so common values reflect the state at send time.
 */
package com.cmcm.newssdk.onews.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class ReportBuilder {

    private static final BaseReportConfig DEFAULT_CONFIG = DefaultReportConfig.getInstance();

    private BaseReportConfig config;
    private Map<String, Object> params;
    private Map<String, List<ReportItem>> listParams;

    public ReportBuilder() {
        this(DEFAULT_CONFIG);
    }

    /**
     * Starts with empty maps so put and putItems can add without null checks.
     */
    public ReportBuilder(@NonNull BaseReportConfig config) {
        setConfig(config);
        setParams((Map<String, Object>) null);
        setListParams(null);
    }

    /**
     * Empty or null keys are ignored; a null value is stored as given.
     */
    public ReportBuilder put(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            getParams().put(key, value);
        }
        return this;
    }

    /**
     * Items are appended to any list already under the key: putItems("a", x) then putItems("a", y)
     * leaves [x, y]. Nothing is added for an empty key or no items.
     */
    public ReportBuilder putItems(String key, ReportItem... items) {
        if (!TextUtils.isEmpty(key) && items != null && items.length > 0) {
            if (!getListParams().containsKey(key)) {
                getListParams().put(key, new ArrayList<ReportItem>());
            }
            getListParams().get(key).addAll(Arrays.asList(items));
        }
        return this;
    }

    /**
     * After the server answers, ReportSender saves the show report for the scenario and list. The
     * maps are not cleared, so sending again repeats the same parameters.
     */
    public void sendShowReport(Context context, final ONewsScenario scenario, final List<String> list) {
        ReportSender.getInstance(context).sendShowReport(
                config.getHost(),
                config.getMethod().getCode(),
                config.buildParams(context, getParams(), getListParams()),
                scenario,
                list
        );
    }

    public void sendClickReport(Context context, final ONewsScenario scenario, final List<String> list) {
        ReportSender.getInstance(context).sendClickReport(
                config.getHost(),
                config.getMethod().getCode(),
                config.buildParams(context, getParams(), getListParams()),
                scenario,
                list
        );
    }

    public void send(Context context) {
        ReportSender.getInstance(context).send(
                config.getHost(),
                config.getMethod().getCode(),
                config.buildParams(context, getParams(), getListParams())
        );
    }

    private void setConfig(BaseReportConfig config) {
        this.config = config;
    }

    private Map<String, Object> getParams() {
        return params;
    }

    /**
     * Copies the given map into a fresh HashMap, so later changes to the argument do not reach the
     * builder.
     */
    private void setParams(Map<String, Object> params) {
        this.params = new HashMap<>();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    private Map<String, List<ReportItem>> getListParams() {
        return listParams;
    }

    private void setListParams(Map<String, List<ReportItem>> listParams) {
        this.listParams = new HashMap<>();
        if (listParams != null) {
            this.listParams.putAll(listParams);
        }
    }

}
