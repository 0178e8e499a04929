/*
 * Sends HTTP GET requests for news lists, details, videos, cities, timeout settings, votes and
 * channels, and fills response objects by passing them the returned JSON. Each method gets a URL
 * from an ONewsRequestBuilder, fetches it through HTTPC, reads the body only on status 200, and
 * hands the body to the response's fromJson. The static request method and the detail methods also
 * notify an IHttpTracer about the outcome. The detail methods time the call and report its cost or
 * failure to the SDK dependence. One lazily created instance holds the tracer taken from the
 * dependence when it is built.
 */
package com.cmcm.newssdk.onews.transport;

import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.util.TimeRecorder;
import com.cmcm.newssdk.onews.loader.DetailRequest;
import com.cmcm.newssdk.onews.model.ITransformer;
import com.cmcm.newssdk.onews.model.ONewsCityResponse;
import com.cmcm.newssdk.onews.model.ONewsContentType;
import com.cmcm.newssdk.onews.model.ONewsResponse;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.ONewsSimpleResponse;
import com.cmcm.newssdk.onews.model.ONewsTimeOutConfig;
import com.cmcm.newssdk.onews.model.ONewsUrlResponse;
import com.cmcm.newssdk.onews.sdk.BaseDependence;
import com.cmcm.newssdk.onews.sdk.NewsLog;

import com.github.kevinsawicki.http.HttpRequest;

import org.json.JSONObject;

public class ONewsHttpClient {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ONewsHttpClient sInstance = null;
    /**
     * Expected value of the msg field in a vote report reply, compared case-insensitively.
     */
    private final static String MESSAGE_OK = "ok";
    /**
     * The only HTTP status whose body is read; with any other status the body stays null.
     */
    private final static int REQEST_OK = 200;

    /**
     * Used by requestMoreNews and requestRecommendNews. The detail methods ignore it and fetch the
     * dependence's tracer again on each call.
     */
    private IHttpTracer httpTracer = null;

    /**
     * Copies the tracer from the SDK dependence once. If the dependence is null, the tracer stays
     * null and nothing is traced until setHttpTracer is called.
     */
    private ONewsHttpClient(){
        BaseDependence dp = NewsSdk.INSTANCE.getDependence();
        if (dp != null) {
            setHttpTracer(dp.getHttpTracer());
        }
    }

    /**
     * Affects only later calls on this instance; passing null turns tracing off for them.
     */
    public void setHttpTracer(IHttpTracer httpTracer){
        this.httpTracer = httpTracer;
    }

    /**
     * The first, unsynchronized check keeps later calls lock-free. The second check inside the
     * lock stops two threads that both saw null from building two instances.
     */
    public static ONewsHttpClient getInstance(){
        if(sInstance == null){
            synchronized (ONewsHttpClient.class){
                if(sInstance == null)
                    sInstance = new ONewsHttpClient();
            }
        }
        return sInstance;
    }

    /**
     * request calls onPreHttpRequest before the GET, then one post callback. The failed callback
     * gets a null exception for a plain non-200 status, and a status of -1 if none was read before
     * an exception.
     */
    public static interface IHttpTracer {
        public void onPreHttpRequest(ONewsRequestBuilder builder);

        public void onPostHttpRequestSuccess(ONewsRequestBuilder builder, String json);

        public void onPostHttpRequestFailed(ONewsRequestBuilder builder, Exception e, int responseCode);
    }

    /**
     * Same as the three-argument form with isCacheRequest false, so needJson is set to false.
     */
    public ONewsResponse requestMoreNews(ONewsScenario scenario, ONewsRequestBuilder builder) {
        return requestMoreNews(scenario, builder, false);
    }

    /**
     * The boolean from request is not passed on, so the response is returned whether or not the
     * fetch worked. On failure, fromJson is never called on it.
     */
    public ONewsResponse requestMoreNews(ONewsScenario scenario, ONewsRequestBuilder builder, boolean isCacheRequest) {
        ONewsResponse response = new ONewsResponse();
        // Both settings are applied before request, so they are already in place when request
        // calls fromJson on this response.
        response.needJson(isCacheRequest);
        response.scenario(scenario);
        request(scenario, builder, response , this.httpTracer);
        return response;
    }

    /**
     * Runs one GET for the builder's URL. Only on status 200 with no exception does it pass the
     * body to transformer.fromJson and return true; otherwise it returns false and leaves the
     * transformer untouched. Exceptions from the pre and success callbacks are caught and printed,
     * so they do not stop the request.
     */
    public static boolean request(ONewsScenario scenario, ONewsRequestBuilder builder, ITransformer transformer , IHttpTracer httpTracer){
        boolean failed = false;
        Exception e = null;
        String result = null;
        // Stays -1 when the connection throws before a status is read; the failure callback
        // receives that value.
        int retCode = -1;
        if(httpTracer != null){
            try {
                httpTracer.onPreHttpRequest(builder);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        try {
            if(NewsLog.DEBUG)
                NewsLog.log("[httpGetRequest start]",2);
            // Any exception from here through the body read lands in the catch below and turns
            // into a failure.
            HttpRequest http = HTTPC.httpGetRequest(builder.toUrl());
            if(NewsLog.DEBUG)
                NewsLog.log("[httpGetRequest end]",2);
            retCode = http.code();
            if(NewsLog.DEBUG)
                NewsLog.log("[httpGetRequest retCode=="+retCode, 2);
            if(retCode == REQEST_OK){
                result = http.body();
                if(NewsLog.DEBUG)
                    NewsLog.log("[httpGetRequest json ok", 2);
            }else{
                failed = true;
            }
        } catch (Exception e2) {
            if(NewsLog.DEBUG)
                NewsLog.log("[httpGetRequest end==>failed]"+e2.getMessage(), 2);
            e = e2;
            failed = true;
        }
        // Here e is null after a non-200 status and set after a thrown exception.
        if(failed){
            if(httpTracer != null) {
                httpTracer.onPostHttpRequestFailed(builder, e, retCode);
                if(NewsLog.DEBUG)
                    NewsLog.log("[httpGetRequest end==>failed call back]" , 2);
            }
            return false;
        }

        if(httpTracer != null) {
            try {
                httpTracer.onPostHttpRequestSuccess(builder, result);
                if(NewsLog.DEBUG)
                    NewsLog.log("[httpGetRequest end==>ok call back]",2);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Runs after the success callback, so the tracer sees the raw body before the transformer
        // parses it. An exception from fromJson is not caught here and reaches the caller.
        transformer.fromJson(result);
        return true;
    }


    /**
     * Fetches items related to one content id. The page scenario is converted to its related
     * scenario, and that scenario is used both in the query and on the response. A null content
     * type falls back to NEWS_CTYPE.
     */
    public ONewsResponse requestRecommendNews(ONewsScenario pageOnewsScenario, String strId , String strCType) {
        ONewsScenario scenario = pageOnewsScenario.toRelatedScenario();
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_RELATED();
        if(strCType == null){
            strCType=ONewsContentType.NEWS_CTYPE;
        }
        builder.ctype(strCType);
        builder.scenario(scenario.getStringValue());
        builder.contentid(strId);
        ONewsResponse response = new ONewsResponse();
        response.scenario(scenario);
        request(scenario, builder, response,httpTracer);
        return response;
    }

    public ONewsResponse requestNewsDetail(String id, ONewsScenario scenario) {
        return requestNewsDetail(id , scenario , false);
    }

    /**
     * Unlike request, this calls fromJson even on a non-200 status, with json still null. It
     * reports failures through the SDK dependence and its tracer rather than this instance's
     * tracer. isHandsware is passed on as setEnableDebug.
     */
    public ONewsResponse requestNewsDetail(String id, ONewsScenario scenario , boolean isHandsware) {
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_DETAIL();
        builder.scenario(scenario.getStringValue());
        builder.ctype(scenario.getSupportedCType());
        builder.contentid(id);
        ONewsResponse response = new ONewsResponse();
        response.scenario(scenario);
        response.setEnableDebug(isHandsware);
        boolean failed = false;
        int retCode = -1;
        Exception exception = null;
        // Started before the GET, so the reported cost covers both the fetch and the parse. end()
        // is only reached while reporting.
        TimeRecorder recorder = new TimeRecorder("requestNewsDetail");
        recorder.start();
        String json = null;
        try {
            HttpRequest request = HTTPC.httpGetRequest(builder.toUrl());
            retCode = request.code();
            if(retCode == REQEST_OK){
                json = request.body();
            }else{
                failed = true;
            }
            // Reached for every status; after a non-200 reply json is null here.
            response.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
            failed = true;
        }

        // failed comes from a non-200 status or from any exception in the fetch or in fromJson. A
        // parse error after a 200 reply is therefore reported as a failure carrying status 200.
        if(failed){
            if(NewsSdk.INSTANCE.getDependence() != null){
                // Nothing is reported, and no tracer is called, when the dependence is null. The
                // message passed is null for a plain non-200 status.
                NewsSdk.INSTANCE.getDependence().apifailed_report(builder.toReportUrl(), (int)recorder.end().getCostTime(), exception == null?null:exception.getMessage(), NewsSdk.INSTANCE.OS().getNetworkType(NewsSdk.INSTANCE.getAppContext()));
                if(NewsSdk.INSTANCE.getDependence().getHttpTracer() != null){
                    NewsSdk.INSTANCE.getDependence().getHttpTracer().onPostHttpRequestFailed(builder, exception, retCode);
                }
            }
        }else{
            if(NewsLog.DEBUG)
                NewsLog.debug("[Request] "+ builder.toUrl());
            if(NewsSdk.INSTANCE.getDependence() != null){
                NewsSdk.INSTANCE.getDependence().apiperformance_report(builder.toReportUrl(), (int)recorder.end().getCostTime(), NewsSdk.INSTANCE.OS().getNetworkType(NewsSdk.INSTANCE.getAppContext()));
                if(NewsSdk.INSTANCE.getDependence().getHttpTracer() != null){
                    NewsSdk.INSTANCE.getDependence().getHttpTracer().onPostHttpRequestSuccess(builder, json);
                }
            }
        }
        return response;
    }

    /**
     * Same flow as the id-based overload, driven by a DetailRequest. Its content ids are joined
     * with commas, so ids a, b and c give contentid a,b,c. A match detail uses the match-detail
     * endpoint and also sends its detail_type.
     */
    public ONewsResponse requestNewsDetail(DetailRequest loader, boolean isHandswear) {
        ONewsScenario scenario = loader.getScenario();
        String id = TextUtils.join(",", loader.getContentIds());
        ONewsRequestBuilder builder;
        if(loader.isMatchDetail()){
            builder = ONewsRequestBuilder.API_MATCH_DETAIL();
            builder.detail_type(loader.getDetailType());
        }else{
            builder = ONewsRequestBuilder.API_DETAIL();
        }
        builder.scenario(scenario.getStringValue());
        builder.ctype(scenario.getSupportedCType());
        builder.contentid(id);
        ONewsResponse response = new ONewsResponse();
        response.scenario(scenario);
        response.setEnableDebug(isHandswear);
        boolean failed = false;
        int retCode = -1;
        Exception exception = null;
        TimeRecorder recorder = new TimeRecorder("requestNewsDetail");
        recorder.start();
        String json = null;
        try {
            HttpRequest request = HTTPC.httpGetRequest(builder.toUrl());
            retCode = request.code();
            if(retCode == REQEST_OK){
                json = request.body();
            }else{
                failed = true;
            }
            // For match details only, needJson is set and the raw body is stored on the response.
            // This happens before fromJson parses it.
            response.needJson(loader.isMatchDetail());
            if(loader.isMatchDetail()){
                response.setReponseJson(json);
            }
            response.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
            failed = true;
        }

        if(failed){
            if(NewsSdk.INSTANCE.getDependence() != null){
                NewsSdk.INSTANCE.getDependence().apifailed_report(builder.toReportUrl(), (int)recorder.end().getCostTime(), exception == null?null:exception.getMessage(), NewsSdk.INSTANCE.OS().getNetworkType(NewsSdk.INSTANCE.getAppContext()));
                if(NewsSdk.INSTANCE.getDependence().getHttpTracer() != null){
                    NewsSdk.INSTANCE.getDependence().getHttpTracer().onPostHttpRequestFailed(builder, exception, retCode);
                }
            }
        }else{
            if(NewsLog.DEBUG)
                NewsLog.debug("[Request] "+builder.toUrl());
            if(NewsSdk.INSTANCE.getDependence() != null){
                NewsSdk.INSTANCE.getDependence().apiperformance_report(builder.toReportUrl(), (int)recorder.end().getCostTime(), NewsSdk.INSTANCE.OS().getNetworkType(NewsSdk.INSTANCE.getAppContext()));
                if(NewsSdk.INSTANCE.getDependence().getHttpTracer() != null){
                    NewsSdk.INSTANCE.getDependence().getHttpTracer().onPostHttpRequestSuccess(builder, json);
                }
            }
        }
        return response;
    }

    /**
     * This method and the four getters after it share one pattern. There is no tracer and no
     * reporting, fromJson gets null on a non-200 status, and exceptions are printed and swallowed.
     * The caller therefore always gets a response object, parsed or not.
     */
    public ONewsUrlResponse requestVideoUrl(String id , String url) {
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_VIDEO();
        builder.contentid(id);
        builder.url(url);
        ONewsUrlResponse response = new ONewsUrlResponse();
	    String json = null;
	    try {
		    HttpRequest request = HTTPC.httpGetRequest(builder.toUrl());
		    if(request.code() == REQEST_OK){
			    json = request.body();
		    }
		    response.fromJson(json);
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
        return response;
    }

    /**
     * Fetches the city list, following the same pattern as requestVideoUrl.
     */
    public ONewsCityResponse requestCities() {
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_CITY();
        ONewsCityResponse response = new ONewsCityResponse();
        String json = null;
        try {
            HttpRequest request = HTTPC.httpGetRequest(builder.toUrl());
            if(request.code() == REQEST_OK){
                json = request.body();
            }
            response.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Fetches the timeout settings, following the same pattern as requestVideoUrl.
     */
    public ONewsTimeOutConfig requestTimeOutConfig() {
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_TIMEOUTCONF();
        ONewsTimeOutConfig response = new ONewsTimeOutConfig();
        String json = null;
        try {
            HttpRequest request = HTTPC.httpGetRequest(builder.toUrl());
            if(request.code() == REQEST_OK){
                json = request.body();
            }
            response.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Fetches vote information for one vote id, following the same pattern as requestVideoUrl.
     */
    public ONewsResponse requestVoteInfoById(String strVoteId) {
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_VOTE();
        builder.voteid(strVoteId);
        ONewsResponse response = new ONewsResponse();
        String json = null;
        try {
            HttpRequest request = HTTPC.httpGetRequest(builder.toUrl());
            if(request.code() == REQEST_OK){
                json = request.body();
            }
            response.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Casts a vote with team fixed to 1. Returns true only for a 200 reply that parses as a JSON
     * object, whose ret is 0 and whose msg equals ok in any case. optInt returns 0 when ret is
     * absent, so a reply with msg OK and no ret also counts as success.
     */
    public boolean reportVoteById(String strVoteId) {
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_VOTE_REPORT();
        builder.voteid(strVoteId);
        builder.team("1");
        boolean ok = false;
	    String json = null;
        try {
	        HttpRequest request = HTTPC.httpGetRequest(builder.toUrl());
	        if(request.code() == REQEST_OK){
		        json = request.body();
		        // A body that is not a JSON object throws here; the catch leaves ok false.
		        final JSONObject obj =  new JSONObject(json);
		        if((obj != null) && (obj.optInt("ret") == 0) && MESSAGE_OK.equalsIgnoreCase(obj.optString("msg"))) {
			        ok = true;
		        }
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ok;
    }

    /**
     * On a non-200 status fromJson receives null, and after an exception it may not have run.
     * data() then answers from the response in that state.
     */
    public String requestChannels(){
        ONewsRequestBuilder builder = ONewsRequestBuilder.API_CHANNELS();
        ONewsSimpleResponse response = new ONewsSimpleResponse();
        String json = null;
        try {
            HttpRequest request = HTTPC.httpGetRequest(builder.toUrl());
            if(request.code() == REQEST_OK){
                json = request.body();
            }
            response.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.data();
    }
}
