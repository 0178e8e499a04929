/*
 * Runs one or more load requests in the background step of an AsyncLoader and folds their results
 * into one LoadResult. doInBackground hands the typed requests to loadAll, which picks a static
 * loader by request type. Cached loaders read ONewsProviderManager. Remote, related, Euro Cup and
 * album loaders check connectivity and then call ONewsHttpClient, and the remote and album loaders
 * may save the response back to the store. Each part result is merged and passed to a per-request
 * hook, then the total goes to a finish hook; loadPreviewNews chains a cached task with a second
 * task when the cache holds too few items.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsContentType;
import com.cmcm.newssdk.onews.model.ONewsResponse;
import com.cmcm.newssdk.onews.model.ONewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.net.NetworkUtils;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.onews.storage.ONewsProviderManager;
import com.cmcm.newssdk.onews.transport.ONewsHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class NewsLoadTask extends AsyncLoader {


    @Deprecated
    String defaultText = "N/A";
    String sourceTag = null;
    String lastError = null;
    String channelId = null;

    /**
     * Arrays.copyOf with BaseLoadRequest[].class builds a typed array and throws
     * ArrayStoreException if any param is not a BaseLoadRequest.
     */
    @Override
    protected Object doInBackground(Object... params) {

        return loadAll(Arrays.copyOf(params, params.length, BaseLoadRequest[].class));
    }


    /**
     * Requests are handled strictly in the order given, and each part result is merged before the
     * next request starts, so a Cached request placed before a Remote one is merged first. The
     * total gets its overall elapsed time and passes through onLoadFinishedInBackground before it
     * is returned.
     */
    protected LoadResult loadAll(BaseLoadRequest... loadRequests) {

        LoadResult totalResult = new LoadResult();

        // Taken once for the whole batch, so later elapsed values include time spent on earlier
        // requests in the same batch.
        final long StartTime = System.currentTimeMillis();

        if (Logger.enabled) Logger.debugNetLoad("doInBackground: " + StartTime);


        for (BaseLoadRequest loadRequest : loadRequests) {

            LoadResult partResult = null;


            // A request matching none of these types leaves partResult null, and that null is
            // still passed to mergeResult and onLoadResultInBackground.
            if (loadRequest instanceof CachedLoadRequest) {

                if (Logger.enabled) Logger.debugNetLoad("doInBackground: LOAD_CACHED");

                partResult = loadCached((CachedLoadRequest) loadRequest);

            } else if (loadRequest instanceof RemoteLoadRequest) {

                if (Logger.enabled) Logger.debugNetLoad("doInBackground: LOAD_REMOTE");

                partResult = loadRemote((RemoteLoadRequest) loadRequest);

                recordElapsed(System.currentTimeMillis() - StartTime);
                // Measured from the batch start, not from this request: a 30 ms cached load
                // followed by a 200 ms remote load gives the remote part about 230 ms.
                partResult.setElapsed(System.currentTimeMillis() - StartTime);

            } else if (loadRequest instanceof RelatedLoadRequest) {

                if (Logger.enabled) Logger.debugNetLoad("doInBackground: LOAD_RELATED");
                partResult = loadRelated((RelatedLoadRequest) loadRequest);

                recordElapsed(System.currentTimeMillis() - StartTime);
                partResult.setElapsed(System.currentTimeMillis() - StartTime);

            } else if (loadRequest instanceof CachedAlbumLoadRequest) {

                if (Logger.enabled) Logger.debugNetLoad("doInBackground: LOAD_CACHED_ALBUM");
                partResult = loadCachedAlbum((CachedAlbumLoadRequest) loadRequest);


            } else if (loadRequest instanceof AlbumLoadRequest) {

                if (Logger.enabled) Logger.debugNetLoad("doInBackground: LOAD_ALBUM");
                partResult = loadAlbum((AlbumLoadRequest) loadRequest);


            } else if (loadRequest instanceof EuroCupLoadRequest) {

                if (Logger.enabled)
                    Logger.debugNetLoad("doInBackground: LOAD_EUROCUP");
                partResult = loadEuroCup((EuroCupLoadRequest) loadRequest);

            }

            /**
             * 客户端多个Request 的行为合并.例如一个Cached+Remote的方式
             */
            if (Logger.enabled) Logger.debugNetLoad("doInBackground: result:");
            // mergeResult gets the request as well as its part result, so the merge can depend on
            // which kind of request produced it.
            totalResult.mergeResult(loadRequest, partResult);
            if (Logger.enabled)
                Logger.debugNetLoad("doInBackground: onLoadResultInBackground==> size: " + totalResult.getNews().size() + " reset:" + totalResult.reset);

            onLoadResultInBackground(loadRequest, partResult);
        }

        if (Logger.enabled)
            Logger.debugNetLoad("doInBackground: netload end ==>" + (System.currentTimeMillis() - StartTime) + "ms");


        totalResult.setElapsed(System.currentTimeMillis() - StartTime);


        onLoadFinishedInBackground(totalResult);


        if (Logger.enabled)
            Logger.debugNetLoad("doInBackground: onLoadFinishedInBackground==>" + (System.currentTimeMillis() - StartTime) + "ms");

        return totalResult;
    }

    /**
     * Runs on the background path after every request is merged and before the total is returned;
     * the default only logs, and subclasses override it to act on the combined result.
     */
    protected void onLoadFinishedInBackground(LoadResult result) {


        if (Logger.enabled) Logger.debugNetLoad("-----");
        if (Logger.enabled) Logger.debugNetLoad("");

    }


    /**
     * Called once per request, right after its part result is merged; empty by default.
     */
    protected void onLoadResultInBackground(BaseLoadRequest loadRequest, LoadResult result) {

    }



    /**
     * 不同场景，需要加载的策略都不同，有的场景有缓存和到服务端执行
     */
    public CachedLoadResult loadCached(CachedLoadRequest contentLoadRequest) {
        long startTime = 0;
        if (Logger.enabled) {
            Logger.debugNetLoad("[从缓存获取新闻]");
            Logger.debugDetail("" + contentLoadRequest, 2);
            startTime = System.currentTimeMillis();
        }

        CachedLoadResult cacheResult = CachedLoadResult.create(

                ONewsProviderManager.getInstance().query_CACHED_ONEWS(
                        contentLoadRequest.getScenario(), contentLoadRequest.sortKey, contentLoadRequest.getLimit())
                , ONewsProviderManager.getInstance().query_CACHED_ONEWS_STICK(contentLoadRequest.getScenario()));

        cacheResult.setScenario(contentLoadRequest.getScenario());


        if (Logger.enabled) Logger.debugDetail("" + cacheResult, 2);

        ONewsResponseHeader headers = ONewsProviderManager.getInstance().query_RESPONSE_HEADER(contentLoadRequest.getScenario());

        if (headers != null) {
            cacheResult.setTtlExpired(headers.isTTL_Expired());
        }

        if (Logger.enabled)
            Logger.debugNetLoad("doInBackground: LOAD_CACHED-> " + (System.currentTimeMillis() - startTime) + "ms");

        return cacheResult;
    }

    /**
     * Steps run in this order: optional cache-first return, connectivity check, TTL check, offset
     * from the stored header, network request, header reset, save, result. Each early return skips
     * every later step, including the save.
     */
    public static DetailLoadResult loadRemote(RemoteLoadRequest request) {

        long startTime = 0;
        if (Logger.enabled) startTime = System.currentTimeMillis();

        DetailLoadResult tempContentResult = new DetailLoadResult();
        tempContentResult.setScenario(request.getScenario());


        // With cache-first set, a non-empty cached page is returned without any network call; only
        // an empty cache falls through to the server.
        if (request.isConsumeCacheFirst()) {

            if (Logger.enabled) Logger.debugNetLoad("[优先获取本地缓存]");
            if (Logger.enabled) Logger.debugDetail("" + request, 2);

            List<ONews> cachedNews = ONewsProviderManager.getInstance().query_CACHED_ONEWS(request.getScenario(), request.sortKey, request.limit);
            if (!cachedNews.isEmpty()) {
                tempContentResult.setNews(cachedNews);

                if (Logger.enabled) Logger.debugDetail("* 从缓存中获得 : " + cachedNews.size(), 2);
                if (Logger.enabled) {
                    Logger.debugNetLoad("doInBackground: LOAD_REMOTE ConsumeCachedFirst->" + (System.currentTimeMillis() - startTime) + "ms");
                }
                return tempContentResult;
            } else {
                if (Logger.enabled) Logger.debugNetLoad("#缓存用尽#");
            }

        }


        boolean isNetAvailable = NetworkUtils.isWifiOrMobileConnected(NewsSdk.INSTANCE.getAppContext());
        if (Logger.enabled) Logger.debugNetLoad("[从服务端获取新闻] 网络: " + isNetAvailable);
        if (!isNetAvailable) {
            if (Logger.enabled) Logger.debugNetLoad("#再见,没有网络#");
            // This is a new result object, so the scenario set above is not carried onto it.
            tempContentResult = new DetailLoadResult().withNoNetwork();
            return tempContentResult;
        }

        ONewsResponseHeader headers = ONewsProviderManager.getInstance().query_RESPONSE_HEADER(request.getScenario());
        // Within a valid TTL, a request that is not the first page returns a not-expired result
        // with no network call. A first-page request calls clearFirstPage and goes on to the
        // server. A missing header or checkTtl off skips this test.
        if (request.isCheckTtl() && headers != null && !headers.isTTL_Expired()) {
            {
                if (Logger.enabled) Logger.debugNetLoad("#TTL没过期: ");
                if (!request.isFirstPage()) {
                    return new DetailLoadResult().withNotExpired();
                } else {
                    request.clearFirstPage();
                }
            }
        }


        if (headers != null) {
            // Continues from the offset stored with the last saved header; with no header the
            // request keeps its own offset.
            request.setOffset(headers.offset());
        }


        //日志打印
        if (Logger.enabled) Logger.debugDetail("" + request, 2);


        ONewsResponse oNewsResponse = requestRemote(request);//请求回应
        if (Logger.enabled)
            Logger.debugNetLoad("doInBackground: LOAD_REMOTE requestNews NET->" + (System.currentTimeMillis() - startTime) + "ms");


        if (!request.isCheckTtl()) {
            // With TTL checking off, the header's reset value is set to "0" before the response is
            // saved and before isNeedReset is read below.
            oNewsResponse.header().reset("0");
        }


        if (!request.isCheckTtl() && request.isForceRefresh()) {

        }

        // With reloadAfterDone the save is handed off asynchronously, otherwise it completes
        // before returning. Any exception from saving is logged and swallowed, so the fetched
        // response is still returned.
        if (request.saveToCache) {


            try {
                if (request.isReloadAfterDone()) {
                    ONewsProviderManager.getInstance().saveONewsResponseAsync(oNewsResponse, request);

                    if (Logger.enabled) {
                        Logger.debugNetLoad("doInBackground: LOAD_REMOTE AsynSaveCache->" + (System.currentTimeMillis() - startTime) + "ms");
                    }

                } else {
                    ONewsProviderManager.getInstance().saveONewsResponse(oNewsResponse, request);

                    if (Logger.enabled) {
                        Logger.debugNetLoad("doInBackground: LOAD_REMOTE SaveCache->" + (System.currentTimeMillis() - startTime) + "ms");
                    }
                }
            } catch (Exception e) {
                Logger.logStackTrace(e.getStackTrace());
            }
        }


        tempContentResult.setResponse(oNewsResponse);

        // The result's reset flag comes from the response header, after the reset("0") above when
        // TTL checking is off.
        tempContentResult.reset = oNewsResponse.header().isNeedReset();

        if (Logger.enabled)
            Logger.debugNetLoad("doInBackground: LOAD_REMOTE-> " + (System.currentTimeMillis() - startTime) + "ms");
        if (Logger.enabled) Logger.debugDetail("" + tempContentResult, 2);

        return tempContentResult;
    }

    private void recordElapsed(long elapsed) {

    }



    /**
     * Same connectivity gate as loadRemote, but no cache, TTL or save step: it fetches by related
     * id and copies the response header onto the result.
     */
    public static DetailLoadResult loadRelated(RelatedLoadRequest request) {
        long startTime = 0;
        if (Logger.enabled) startTime = System.currentTimeMillis();

        DetailLoadResult tempContentResult = new DetailLoadResult();
        tempContentResult.setScenario(request.getScenario());


        boolean isNetAvailable = NetworkUtils.isWifiOrMobileConnected(NewsSdk.INSTANCE.getAppContext());
        if (Logger.enabled) Logger.debugNetLoad("[从服务端获取新闻] 网络: " + isNetAvailable);
        if (!isNetAvailable) {
            if (Logger.enabled) Logger.debugNetLoad("#再见,没有网络#");
            tempContentResult = new DetailLoadResult().withNoNetwork();
            return tempContentResult;
        }


        //请求更多的相关新闻推荐列表
        ONewsResponse oNewsResponse = requestRelated(request);

        tempContentResult.setResponse(oNewsResponse);
        tempContentResult.setHeader(oNewsResponse.header());


        if (Logger.enabled) Logger.debugDetail("" + tempContentResult, 2);

        if (Logger.enabled)
            Logger.debugNetLoad("doInBackground: LOAD_RELATED ->" + (System.currentTimeMillis() - startTime) + "ms");

        return tempContentResult;
    }


    /**
     * Same shape as loadRelated, fetching by page index with the load-more flag always true.
     */
    public static DetailLoadResult loadEuroCup(EuroCupLoadRequest request) {
        long startTime = 0;
        if (Logger.enabled) startTime = System.currentTimeMillis();

        DetailLoadResult tempContentResult = new DetailLoadResult();
        tempContentResult.setScenario(request.getScenario());


        boolean isNetAvailable = NetworkUtils.isWifiOrMobileConnected(NewsSdk.INSTANCE.getAppContext());
        if (Logger.enabled) Logger.debugNetLoad("[从服务端获取新闻] 网络: " + isNetAvailable);
        if (!isNetAvailable) {
            if (Logger.enabled) Logger.debugNetLoad("#再见,没有网络#");
            tempContentResult = new DetailLoadResult().withNoNetwork();
            return tempContentResult;
        }


        ONewsResponse oNewsResponse = requestEuroCup(request);

        tempContentResult.setResponse(oNewsResponse);
        tempContentResult.setHeader(oNewsResponse.header());


        if (Logger.enabled) Logger.debugDetail("" + tempContentResult, 2);

        if (Logger.enabled)
            Logger.debugNetLoad("doInBackground: LOAD_EUROPCUP ->" + (System.currentTimeMillis() - startTime) + "ms");

        return tempContentResult;
    }


    /**
     * Reads only the local album store with no connectivity check; null is passed as the second
     * list because albums have no stick list here.
     */
    public static CachedLoadResult loadCachedAlbum(CachedAlbumLoadRequest request) {
        long startTime = 0;
        if (Logger.enabled) startTime = System.currentTimeMillis();


        if (Logger.enabled) Logger.debugNetLoad("[从缓存获取新闻]");
        if (Logger.enabled) Logger.debugDetail("" + request, 2);

        List<ONews> albumsCachedLoadResults = ONewsProviderManager.getInstance().query_ALBUM_CACHED_ONEWS(request.getScenario(), request.getAlbumId());
        CachedLoadResult cacheResult = CachedLoadResult.create(albumsCachedLoadResults, null);

        cacheResult.setScenario(request.getScenario());


        if (Logger.enabled) Logger.debugDetail("" + cacheResult, 2);


        if (Logger.enabled)
            Logger.debugNetLoad("doInBackground: LOAD_CACHE_ALBUM ->" + (System.currentTimeMillis() - startTime) + "ms");

        return cacheResult;
    }


    /**
     * Needs a network connection; before fetching, it sets the request's last update time from the
     * first cached album item, or "0" when the album cache is null or empty. The response is saved
     * only when needSave is set, asynchronously when reloadAfterDone is set.
     */
    public static DetailLoadResult loadAlbum(AlbumLoadRequest request) {
        long startTime = 0;
        if (Logger.enabled) startTime = System.currentTimeMillis();

        DetailLoadResult tempContentResult = new DetailLoadResult();
        tempContentResult.setScenario(request.getScenario());


        boolean isNetAvailable = NetworkUtils.isWifiOrMobileConnected(NewsSdk.INSTANCE.getAppContext());
        if (Logger.enabled) Logger.debugNetLoad("[从服务端获取新闻] 网络: " + isNetAvailable);
        if (!isNetAvailable) {
            if (Logger.enabled) Logger.debugNetLoad("#再见,没有网络#");
            tempContentResult = new DetailLoadResult().withNoNetwork();
            return tempContentResult;
        }

        List<ONews> albumsCachedLoadResults = ONewsProviderManager.getInstance().query_ALBUM_CACHED_ONEWS(request.getScenario(), request.getAlbumId());
        if (albumsCachedLoadResults != null && !albumsCachedLoadResults.isEmpty()) {
            request.setLastUpdateTime(albumsCachedLoadResults.get(0).lastupdatetime());
        } else {
            request.setLastUpdateTime("0");
        }
        ONewsResponse oNewsResponse = requestAlbum(request);

        if (request.needSave) {
            if (request.isReloadAfterDone()) {
                ONewsProviderManager.getInstance().saveAlbumONewsResponseAsync(oNewsResponse, request.getAlbumId());
            } else {
                ONewsProviderManager.getInstance().saveAlbumONewsResponse(oNewsResponse, request.getAlbumId());
            }
        }

        tempContentResult.setResponse(oNewsResponse);


        if (Logger.enabled) Logger.debugDetail("" + tempContentResult, 2);

        if (Logger.enabled)
            Logger.debugNetLoad("doInBackground: LOAD_ALBUM ->" + (System.currentTimeMillis() - startTime) + "ms");
        return tempContentResult;
    }


    private static ONewsResponse requestAlbum(AlbumLoadRequest albumLoadRequest) {
        // Sends only the scenario and album page.
        return ONewsHttpClient.getInstance().requestMoreNews(albumLoadRequest.getScenario(), albumLoadRequest.getAlbumPage());
    }

    public static ONewsResponse requestRemote(RemoteLoadRequest remoteLoadRequest) {
        // Offset and load-more flag come from the request, after loadRemote may have overwritten
        // the offset from the stored header.
        return ONewsHttpClient.getInstance().requestMoreNews(remoteLoadRequest.getScenario(), remoteLoadRequest.getOffset(), remoteLoadRequest.isLoadMore());
    }


    public static ONewsResponse requestRelated(RelatedLoadRequest relatedLoadRequest) {
        return ONewsHttpClient.getInstance().requestMoreNews(relatedLoadRequest.getScenario(), relatedLoadRequest.getRelatedId());
    }

    public static ONewsResponse requestEuroCup(EuroCupLoadRequest request) {
        return ONewsHttpClient.getInstance().requestMoreNews(request.getScenario(), request.getPageIndex(), true);
    }


    /**
     * Caps the limit at 10 and first loads from cache; if the cache gives at least that many
     * items, they are trimmed and returned. Otherwise a second task runs and its items fill the
     * list first, topped up from the cached items. The callback runs from the post-execute step,
     * and nothing is delivered when it is null.
     */
    public static void loadPreviewNews(final ONewsScenario scenario, int limit, NewsSdk.NewsLoaderCallback callback) {

        if (limit >= 10) {
            limit = 10;
        }
        final NewsSdk.NewsLoaderCallback cb = callback;
        List<ONews> previewNewsList = new ArrayList<>();
        final List<ONews> previewNews = previewNewsList;
        final CachedLoadRequest cachedRequest = new CachedLoadRequest(scenario);

        // One more than the limit is requested from the cache. Example: limit 25 is capped to 10,
        // so 11 cached items are asked for.
        cachedRequest.setLimit(limit + 1);

        final int finalLimit = limit;

        new NewsLoadTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return super.loadAll(Arrays.copyOf(params, params.length, BaseLoadRequest[].class));
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResultInPostExecute((LoadResult) result);
            }

            protected void handleResultInPostExecute(LoadResult result) {
                // With a limit of 0, the size test always passes and the callback gets an empty
                // list without a second load.
                super.onPostExecute(result);
                if (cb != null) {
                    final List<ONews> cachedNews = result.getNews();
                    // Computed from the cached count before trimNews drops any items. Example:
                    // finalLimit 10 and 4 cached items give remainingSize 6.
                    final int remainingSize = finalLimit - cachedNews.size();
                    if (cachedNews.size() >= finalLimit) {
                        previewNews.addAll(trimNews(finalLimit, cachedNews));
                        cb.generatePreviewNews(previewNews);
                    } else {
                        //需要进行远程访问
                        RemoteLoadRequest remoteLoadRequest = new RemoteLoadRequest(scenario);
                        remoteLoadRequest.setReloadAfterDone(true);
                        new NewsLoadTask() {
                            @Override
                            protected Object doInBackground(Object[] params) {
                                return super.loadAll(Arrays.copyOf(params, params.length, BaseLoadRequest[].class));
                            }

                            @Override
                            protected void onPostExecute(Object remoteResult) {
                                handleResultInPostExecute((LoadResult) remoteResult);
                            }

                            // Runs only inside the cb != null branch, so cb is non-null here.
                            protected void handleResultInPostExecute(LoadResult remoteResult) {
                                final List<ONews> remoteNews = remoteResult.getNews();
                                previewNews.addAll(trimNews(remainingSize, remoteNews));
                                // Example: finalLimit 10, 4 cached items, and 3 items from the
                                // second load give previewNews 3, so up to 7 more are taken from
                                // cachedNews, here all 4, for 7 in total.
                                int remainingLocalSize = finalLimit - previewNews.size();
                                if (remainingLocalSize > 0 && !cachedNews.isEmpty()) {
                                    previewNews.addAll(trimNews(remainingLocalSize, cachedNews));
                                }
                                cb.generatePreviewNews(previewNews);
                            }
                        }.execute(remoteLoadRequest.toCachedRequest());
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

        }.execute(cachedRequest);
    }

    /**
     * Mutates the passed list: every item whose ctype equals getSupportedContentType(64) is
     * removed through the iterator, so the list must support removal. It then returns a new list
     * holding the first min(remainingSize, size) remaining items. A negative remainingSize makes
     * subList throw IndexOutOfBoundsException.
     */
    private static List<ONews> trimNews(int remainingSize, List<ONews> news) {
        List<ONews> previewT = new ArrayList<>();
        Iterator<ONews> iterator = news.iterator();
        while (iterator.hasNext()) {
            ONews o = iterator.next();
            if (ONewsContentType.getSupportedContentType(64).equals(o.ctype())) {
                iterator.remove();
            }
        }
        //needs to trim some news since it is out of range
        previewT.addAll(news.subList(0, remainingSize >= news.size() ? news.size() : remainingSize));
        return previewT;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
