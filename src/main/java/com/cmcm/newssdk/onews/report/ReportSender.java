/*
 * Sends report requests through one shared Volley queue. Each send method builds a ReportRequest
 * from the url, method code and parameters, and skips the request when the url is empty or there
 * are no parameters. After a successful response, the show and click variants post a task to
 * ReportThread that records the reported list for the scenario in ONewsProviderManager. send
 * ignores the response.
 */
package com.cmcm.newssdk.onews.report;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.net.ReportThread;
import com.cmcm.newssdk.onews.report.http.request.ReportRequest;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.onews.storage.ONewsProviderManager;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.List;
import java.util.Map;

public class ReportSender {

    private static ReportSender instance;

    private RequestQueue requestQueue;

    /**
     * Uses the application context, so the queue does not keep the caller's context alive.
     */
    private ReportSender(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public void sendShowReport(String url, int method, Map<String, Object> params,
                               final ONewsScenario scenario, final List<String> list) {
        if (!TextUtils.isEmpty(url) && params != null && params.size() > 0) {
            ReportRequest.Builder builder = new ReportRequest.Builder()
                    .url(url)
                    .method(method)
                    .params(params)
                    .listener(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The save happens only in this success listener.
                            handleResponse(response);
                        }

                        private void handleResponse(String response) {
                            // Volley delivers responses on the main thread, so the save is moved
                            // off it onto ReportThread.
                            ReportThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    // list is the same object the caller passed, so changes made
                                    // to it before the response arrives are saved too.
                                    ONewsProviderManager.getInstance().saveONewsListShowReport(scenario, list);
                                }
                            });
                        }
                    });
            requestQueue.add(builder.build());
        }
    }

    public void sendClickReport(String url, int method, Map<String, Object> params,
                                final ONewsScenario scenario, final List<String> list) {
        if (!TextUtils.isEmpty(url) && params != null && params.size() > 0) {
            ReportRequest.Builder builder = new ReportRequest.Builder()
                    .url(url)
                    .method(method)
                    .params(params)
                    .listener(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleResponse(response);
                        }

                        private void handleResponse(String response) {
                            ReportThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Same pattern as the show report, saving the click report
                                    // instead.
                                    ONewsProviderManager.getInstance().saveONewsClickReport(scenario, list);
                                }
                            });
                        }
                    });
            requestQueue.add(builder.build());
        }
    }

    public void send(String url, int method, Map<String, Object> params) {
        if (!TextUtils.isEmpty(url) && params != null && params.size() > 0) {
            // Logs only the url, not the parameters.
            if (Logger.enabled) {
                Logger.log(url);
            }
            ReportRequest.Builder builder = new ReportRequest.Builder()
                    .url(url)
                    .method(method)
                    .params(params)
                    .listener(new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleResponse(response);
                        }

                        private void handleResponse(String response) {

                        }
                    });
            requestQueue.add(builder.build());
        }
    }

    /**
     * The first caller's context creates the queue; contexts passed later are ignored.
     */
    public static synchronized ReportSender getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportSender.class) {
                if (instance == null) {
                    instance = new ReportSender(context);
                }
            }
        }
        return instance;
    }

}
