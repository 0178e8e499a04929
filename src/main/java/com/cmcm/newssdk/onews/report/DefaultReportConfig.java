/*
 * Supplies the report config used by default. The host comes from NewsSdk whatever the mode, both
 * modes use POST, and parameters merge the common set, the caller's values and serialized item
 * lists.
 */
package com.cmcm.newssdk.onews.report;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cmcm.newssdk.NewsSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class DefaultReportConfig extends BaseReportConfig {

    private static final HttpMethod domesticMethod = HttpMethod.POST;
    private static final HttpMethod overseasMethod = HttpMethod.POST;

    private DefaultReportConfig() {
    }

    /**
     * The holder class is initialized on the first call, and class initialization creates the
     * instance once.
     */
    public static DefaultReportConfig getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected String getHost(@NonNull Mode mode) {
        return NewsSdk.INSTANCE.getNewsReportHost();
    }

    @Override
    protected HttpMethod getMethod(@NonNull Mode mode) {
        HttpMethod method;
        switch (mode) {
            case DOMESTIC:
                method = domesticMethod;
                break;
            case OVERSEAS:
                method = overseasMethod;
                break;
            // Reached only by a Mode value not listed above, which throws.
            default:
                throw new IllegalArgumentException("Unknow Mode!");
        }
        return method;
    }

    @Override
    protected Map<String, Object> buildParams(@NonNull Mode mode, @NonNull Context context, Map<String, Object> params, Map<String, List<ReportItem>> listParams) {
        Map<String, Object> args = new HashMap<>();
        args.putAll(getCommonParams(context));
        if (params != null) {
            args.putAll(params);
        }
        if (listParams != null) {
            for (Map.Entry<String, List<ReportItem>> entry : listParams.entrySet()) {
                JSONArray array = new JSONArray();
                for (ReportItem item : entry.getValue()) {
                    if (item != null) {
                        array.put(item.toJson());
                    }
                }
                args.put(entry.getKey(), array);
            }
        }
        return args;
    }

    private static class Holder {
        private static final DefaultReportConfig INSTANCE = new DefaultReportConfig();
    }

}
