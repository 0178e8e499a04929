/*
 * Wraps a report upload as a Volley request. The Builder collects the URL, the method (POST unless
 * changed), the params and the listener. The private constructor turns every param value into a
 * string, and Volley reads these back through getParams to form-encode the body. The reply is
 * decoded to text and handed to the listener when it is delivered. Failures are only logged under
 * the ReportRequest tag, so callers hear nothing on error.
 */
package com.cmcm.newssdk.onews.report.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cmcm.newssdk.onews.sdk.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/** A report upload: the params go out form-encoded (a JSON array as its JSON text); the answer is read as text. */
public class ReportRequest extends Request<String> {
    private final Map<String, String> params = new HashMap<String, String>();
    private final Response.Listener<String> listener;

    private ReportRequest(Builder builder) {
        super(builder.method, builder.url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log("ReportRequest", "report failed: " + error);
            }
        });
        for (Map.Entry<String, Object> entry : builder.params.entrySet()) {
            // String.valueOf turns a null value into the text "null" and any other value into its
            // toString form.
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        listener = builder.listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Decodes with the charset named in the Content-Type header, which Volley's parser
            // takes as ISO-8859-1 when the header names none. An unsupported charset name falls
            // back to the platform default below.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // A request built without a listener still runs, and its answer is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public static class Builder {
        private String url;
        private int method = Method.POST;
        private Map<String, Object> params = new HashMap<String, Object>();
        private Response.Listener<String> listener;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder listener(Response.Listener<String> listener) {
            this.listener = listener;
            return this;
        }

        public Request<String> build() {
            return new ReportRequest(this);
        }
    }
}
