/*
 * Loads news detail for a batch of DetailRequest objects on a background thread, one path per
 * request. GCM requests fetch their comma-joined ids without storing them. Offline requests fetch
 * items found by query_NO_OFFLINE_ONEWS and, unless skipSave is set, save them, post them and
 * pre-cache their images. Other requests reuse the stored first id when its body is non-empty, and
 * otherwise fetch and save it. Each DetailLoadResult is appended to a LoadResult aggregate and
 * passed to onLoadResultInBackground, and the aggregate reaches onLoadFinishedInBackground after
 * the last request.
 */
package com.cmcm.newssdk.onews.loader;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.bitmapcache.ImageCacheManager;
import com.cmcm.newssdk.onews.event.EventPoster;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsResponse;
import com.cmcm.newssdk.onews.net.NetworkUtils;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.onews.storage.ONewsProviderManager;
import com.cmcm.newssdk.onews.transport.ONewsHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Helper class to run asynchronously a request to onews detail page.
 */
public class ONewsDetailLoader extends AsyncLoader<DetailRequest,Integer,DetailLoadResult> {
    public ONewsDetailLoader() {
        if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+"new instance");
    }

    /**
     * This is the MAIN request execution block
     * @param params request details
     * @return always null; results are handed to the background callbacks
     */
    @Override
    protected DetailLoadResult doInBackground(DetailRequest... params) {
        // One start time covers the whole batch; it feeds the debug timings and the elapsed value
        // stored on the aggregate at the end.
        long startTs = System.currentTimeMillis();
        LoadResult ret = new LoadResult();

        // Requests run one after another in the given order, and every branch appends exactly one
        // result, so the aggregate holds one entry per request in the same order.
        for (DetailRequest x : params) {
            DetailLoadResult loadResult = null;

            // The GCM flag is tested first, so a request marked both GCM and offline takes the GCM
            // path.
            if (x.isGcm()) {
                loadResult = loadGcmDetail(x);
                ret.appendResult(loadResult);
                onLoadResultInBackground(loadResult);
            } else if (x.isOffline()) {
                loadResult = LOAD_REMOTE_DETAIL_OFFLINE(x);
                ret.appendResult(loadResult);
                onLoadResultInBackground(loadResult);
            } else {
                if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+" query_Specific_ONEWS");
                // Only the first id is looked up locally, so this path expects getIds() to hold at
                // least one id; any further ids are not consulted.
                List<ONews> onewsList = ONewsProviderManager.getInstance().query_Specific_ONEWS(x.scenario(),x.getIds().get(0));
                if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+" query_Specific_ONEWS end");
                // A stored row counts as a hit only when its body is non-empty; a row with an
                // empty body, or no row at all, falls through to LOAD_REMOTE_DETAIL.
                if (onewsList.size() > 0 && !TextUtils.isEmpty(onewsList.get(0).body())){
                    // Local rows are wrapped in a response with header ret 0, so the hook gets the
                    // same shape as a fetched response; only this branch sets the scenario on its
                    // result.
                    ONewsResponse onewsResponse = new ONewsResponse();
                    onewsResponse.header().ret(0);
                    onewsResponse.newsList(onewsList);
                    loadResult  = new DetailLoadResult();
                    loadResult.setScenario(x.scenario());
                    loadResult.response = onewsResponse;
                    ret.appendResult(loadResult);
                    onLoadResultInBackground(loadResult);
                } else {
                    loadResult = LOAD_REMOTE_DETAIL(x);
                    ret.appendResult(loadResult);
                    onLoadResultInBackground(loadResult);
                }
            }
        }
        if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+" netload end-> " + (System.currentTimeMillis() - startTs) + "ms");
        final LoadResult result = ret;
        if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+" onLoadFinishedInBackground");
        // The finish hook runs before setElapsed, so the stored elapsed value includes the hook's
        // own time and is not yet set while the hook runs.
        onLoadFinishedInBackground(result);
        if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+" onLoadFinishedInBackground end-> " + (System.currentTimeMillis() - startTs) + "ms");
        result.setElapsed(System.currentTimeMillis() - startTs);
        return null;
    }

    /**
     * Fetches detail through requestNewsDetail(req, false), stores the response and posts its news
     * list for the scenario; with a null or empty id list nothing is fetched and the result
     * carries a null response.
     */
    public DetailLoadResult LOAD_REMOTE_DETAIL(DetailRequest req){
        if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+" LOAD_REMOTE_DETAIL");
        if (!NetworkUtils.isWifiOrMobileConnected(NewsSdk.INSTANCE.getAppContext()))
            return new DetailLoadResult().noNetwork();
        // Start loading
        final long startTs = System.currentTimeMillis();
        ONewsResponse onewsResponse = null;

        List<String> ids = req.getIds();
        if (ids != null && !ids.isEmpty()) {
            onewsResponse = ONewsHttpClient.getInstance().requestNewsDetail(req,false);
            if(req.isAsyncSave()){
                ONewsProviderManager.getInstance().saveONewsOfflineResponseAsync(onewsResponse);
            }else{
                ONewsProviderManager.getInstance().saveONewsOfflineResponse(onewsResponse);
            }
            EventPoster.postNewsList(req.scenario(), onewsResponse.newsList());
        }

        if(Logger.DEBUG)Logger.debug(onewsResponse==null?"":onewsResponse.toString());
        DetailLoadResult loadResult = new DetailLoadResult();
        loadResult.setResponse(onewsResponse);

        // Stop time elapsing
        final long elapsed = System.currentTimeMillis() - startTs;
        recordElapsed(elapsed);
        if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+" LOAD_REMOTE_DETAIL end");
        return loadResult;
    }

    /**
     * Fetches all ids joined with commas, e.g. [a1, b2] becomes "a1,b2", together with the
     * scenario; unlike the other paths it neither stores the response nor posts an event.
     */
    private DetailLoadResult loadGcmDetail(DetailRequest req){
        if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+" LOAD_REMOTE_DETAIL_GCM");
        if (!NetworkUtils.isWifiOrMobileConnected(NewsSdk.INSTANCE.getAppContext()))
            return new DetailLoadResult().noNetwork();
        // Start loading
        final long startTs = System.currentTimeMillis();
        ONewsResponse onewsResponse = null;
        List<String> ids = req.getIds();
        if (ids != null && !ids.isEmpty()) {
            onewsResponse = ONewsHttpClient.getInstance().requestNewsDetail(TextUtils.join(",",ids),req.scenario());
        }

        if(Logger.DEBUG)Logger.debug(onewsResponse==null?"":onewsResponse.toString());
        DetailLoadResult loadResult = new DetailLoadResult();
        loadResult.setResponse(onewsResponse);

        // Stop time elapsing
        final long elapsed = System.currentTimeMillis() - startTs;
        recordElapsed(elapsed);
        if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+" LOAD_REMOTE_DETAIL_GCM end");
        return loadResult;
    }

    /**
     * Ignores the ids the caller set: it collects content ids from query_NO_OFFLINE_ONEWS, writes
     * them onto the request with setIds, and fetches them all in one call, so the caller's request
     * object is changed.
     */
    public DetailLoadResult LOAD_REMOTE_DETAIL_OFFLINE(DetailRequest req){
        if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+" LOAD_REMOTE_DETAIL_OFFLINE");
        if (!NetworkUtils.isWifiOrMobileConnected(NewsSdk.INSTANCE.getAppContext()))
            return new DetailLoadResult().noNetwork();
        final long startTs = System.currentTimeMillis();
        // load other offline detail
        List<String> queryurl = new ArrayList<String>();
        for (ONews news : ONewsProviderManager.getInstance().query_NO_OFFLINE_ONEWS(req.scenario(), req.getOfflineQueryArg()))
            queryurl.add(news.contentid());
        // Store on request
        req.setIds(queryurl);

        // start loading
        ONewsResponse onewsResponse = null;
        // This reads back the list just stored, so a query that finds no items leaves it empty and
        // the method returns a null response without a network call.
        List<String> ids = req.getIds();

        if (ids != null && !ids.isEmpty()) {
            // do query
            onewsResponse = ONewsHttpClient.getInstance().requestNewsDetail(TextUtils.join(",",ids),req.scenario());

            // With skipSave set, the fetched response is only returned; it is not stored,
            // announced or used for image caching.
            if (!req.skipSave()){
                // save results
                ONewsProviderManager.getInstance().saveONewsOfflineResponse(onewsResponse);
                EventPoster.postNewsList(req.scenario(), onewsResponse.newsList());
                cacheNewsImages(onewsResponse);
            }
        }

        if(Logger.DEBUG)Logger.debug(onewsResponse==null?"":onewsResponse.toString());

        // stop time elapsing
        final long elapsed = System.currentTimeMillis() - startTs;
        // build result
        DetailLoadResult loadResult = new DetailLoadResult();
        loadResult.setResponse(onewsResponse);

        // stop overall elapsing
        recordElapsed(elapsed);
        if(Logger.DEBUG)Log.v("time_setp","ONewsDetailLoader" + this.hashCode()+" LOAD_REMOTE_DETAIL_OFFLINE end");
        return loadResult;
    }


    // Elapsed time is currently not recorded anywhere.
    private void recordElapsed(final long elapsed) {
    }

    /**
     * Called from doInBackground once per request with that request's result; the base version
     * only logs under debug, so subclasses override it to consume results.
     */
    protected void onLoadResultInBackground(DetailLoadResult result) {
        // This is useful only for DEBUG
        if (Logger.DEBUG) Logger.debug(" * DONE         : " + result);
    }

    protected void onLoadFinishedInBackground(LoadResult result) {
        // This is useful only for DEBUG
        if (Logger.DEBUG) Logger.debug(" * FINISCHED    : ");
    }


    /**
     * A null response or a null or empty news list caches nothing; otherwise each item's image
     * fields are passed on with its content id.
     */
    private void cacheNewsImages(ONewsResponse response) {
        if (response != null) {
            List<ONews> newsList = response.newsList();
            if (newsList != null && !newsList.isEmpty()) {
                for (ONews news : newsList) {
                    cacheImageUrls(news.images(), news.bodyimages(), news.headimage(), news.contentid());
                }
            }
        }
    }

    /**
     * Caches the head image, only the first URL of the images JSON array, and every URL of the
     * body images array; e.g. images ["u1","u2"] caches only u1. A malformed field is printed and
     * skipped without stopping the others.
     */
    private void cacheImageUrls(String images, String bodyImages,String headimage,String contentid) {
        if(!TextUtils.isEmpty(headimage)){
            cacheImage(headimage,contentid);
        }
        if (!TextUtils.isEmpty(images)) {
            try {
                JSONArray imagesArray = new JSONArray(images);
                if (imagesArray.length() > 0) {
                    String url = imagesArray.get(0).toString();
                    cacheImage(url,contentid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(bodyImages)) {
            // You have to cache the whole list here
            try {
                JSONArray bodyImagesArray = new JSONArray(bodyImages);
                for (int i = 0; i < bodyImagesArray.length(); i++) {
                    cacheImage(bodyImagesArray.get(i).toString(),contentid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (Logger.DEBUG) Logger.trace(String.format("新闻id %s， bodyimages 没有数据", contentid));
        }
    }

    /**
     * The news id only appears in the debug trace; caching itself depends on the URL alone.
     */
    private void cacheImage( String url,String newsId) {
        if (Logger.DEBUG) Logger.trace(String.format("新闻id %s，图片链接 %s", newsId, url));
        ImageCacheManager.getInstance().cacheImage(url);
    }
}
