package com.cmcm.newssdk.onews.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.loader.BaseLoadRequest;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsResponse;
import com.cmcm.newssdk.onews.model.ONewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.net.DbBackgroundThread;
import com.cmcm.newssdk.onews.sdk.Logger;

import java.util.ArrayList;
import java.util.List;

public class ONewsProviderManager {

  private ONewsProviderManager() {
    // Provider URIs are filled in lazily, on first use, from the app context.
    if (TextUtils.isEmpty(ONewsProvider.AUTHORITY)) {
      ONewsProvider.initUris(NewsSdk.INSTANCE.getAppContext());
    }
  }

  private static ONewsProviderManager instance = null;

  /**
   * Double-checked lock, so only one instance is created even when first called from several
   * threads.
   */
  public static ONewsProviderManager getInstance() {
    if (null == instance) {
      synchronized (ONewsProviderManager.class) {
        if (null == instance) {
          instance = new ONewsProviderManager();
        }
      }
    }
    return instance;
  }

  /**
   * Return Response Header Entity Object
   */
  public ONewsResponseHeader query_RESPONSE_HEADER(ONewsScenario scenario) {
    checkNewsSdkInit();
    ONewsResponseHeader header = new ONewsResponseHeader();
    // A null scenario gets a fresh default header and no query is made.
    if (null == scenario) {
      return header;
    }

    Cursor cursor = null;
    try {
      cursor = NewsSdk.INSTANCE.getAppContext().getContentResolver().query
          (ONewsProvider.URI_RESPONSE_HEADER, null, "scenario=? ",
              new String[] {
                  scenario.getStringValue()
          }, null);
      if (null == cursor) {
        return header;
      }
      // Only the first matching row is used. If nothing matches, the returned header is the
      // default one, never null.
      if (cursor.moveToFirst()) {
        header = header.fromCursor(cursor);
        if (Logger.enabled) {
          Logger.print(" HEADER QUERY : " + header.toString());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != cursor) {
        cursor.close();
      }
    }

    return header;
  }

  private long updateResponseHeader(ONewsResponseHeader header) {
    checkNewsSdkInit();
    long result = 0;
    try {
      // Returns the number of rows updated. On exception it returns 0, which callers still treat
      // as success (>= 0).
      result = NewsSdk.INSTANCE.getAppContext().getContentResolver().update
          (ONewsProvider.URI_RESPONSE_HEADER, header.toContentValues(),
              "scenario=? ",
              new String[] {
                  header.scenario().getStringValue()
          });
    } catch (Exception e) {
      Logger.error(e.getStackTrace());
    }
    return result;
  }

  /**
   * Save ONews List to DB
   * @param request decides whether the news are inserted before or after the cached ones
   * @return always 0
   */
  public int saveONewsResponseAsync(final ONewsResponse response, final BaseLoadRequest request) {
    checkNewsSdkInit();

    //if request failed.
    if (!response.header().success()) {
      return 0;
    }

    // Refresh prepends: with the cached first x_seq 10 and 3 items, they get 7, 8, 9 in list
    // order. With an empty cache the first seq is 0, so they get -3, -2, -1.
    if (request.isForceRefresh()) {//刷新前插
      int seq = queryFirstSeq(response.scenario());
      int i = response.newsList().size();
      for (ONews news : response.newsList()) {
        news.x_seq(seq - i);
        i--;
      }
    } else {//上拉后插
      // Load-more appends: with the cached last x_seq 10, three items get 11, 12, 13. With an
      // empty cache they start at 1.
      int seq = queryLastSeq(response.scenario());
      for (ONews news : response.newsList()) {
        seq++;
        news.x_seq(seq);
      }
    }
    // The x_seq values are computed here on the caller's thread from the cache as it is now. The
    // header update, the reset clear and the insert run later on the DB thread. So a reset clears
    // rows only after these sequence numbers were taken from them.
    return insertNewsAsync(response, request.isForceRefresh());
  }


  private int insertNewsAsync(final ONewsResponse response, final boolean insertBefore) {
    DbBackgroundThread.post(new Runnable() {
      @Override
      public void run() {
        long lx = ONewsProviderManager.this.updateResponseHeader(response.header());
        if (Logger.enabled) {
          Logger.print("+ HEADER : " + lx);
        }

        if (lx >= 0) {
          if (response.header().isNeedReset()) {
            if (Logger.enabled) {
              Logger.print("isNeedReset");
            }
            clearScenarioTables(response.scenario());
          }

          if (insertBefore) {
            ContentValues[] valuess = buildContentValues(response);
            if (null != valuess && valuess.length > 0) {
              try {
                NewsSdk.INSTANCE.getAppContext().getContentResolver().
                    bulkInsert(response.scenario().URI_NEWS_SCENARIO_BEFORE(), valuess);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          } else {
            ContentValues[] valuess = buildContentValues(response);
            if (null != valuess && valuess.length > 0) {
              try {
                NewsSdk.INSTANCE.getAppContext().getContentResolver().
                    bulkInsert(response.scenario().URI_NEWS_SCENARIO_AFTER(), valuess);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

          }
        }

        if (Logger.enabled) {
          Logger.print("+ NEWS : " + 0 + " ANCHOR=" + 0 + " "
              + (insertBefore ? "前插" : "后插"));
        }
      }
    });
    // The write has only been queued at this point, so the return value says nothing about whether
    // it succeeded.
    return 0;

  }

  public int saveONewsResponse(ONewsResponse response, BaseLoadRequest request) {
    checkNewsSdkInit();
    if (!response.header().success()) {
      return 0;
    }
    long lx = updateResponseHeader(response.header());
    if (Logger.enabled) {
      Logger.print("+ HEADER : " + lx);
    }

    if (lx >= 0) {
      if (response.header().isNeedReset()) {
        if (Logger.enabled) {
          Logger.print("isNeedReset");
        }
        // Here the reset clear runs before the sequence numbers below are read, so a reset starts
        // numbering from an empty cache.
        clearScenarioTables(response.scenario());
      }

      if (request.isForceRefresh()) {//刷新前插
        int seq = queryFirstSeq(response.scenario());
        int i = response.newsList().size();
        for (ONews news : response.newsList()) {
          news.x_seq(seq - i);
          i--;
        }

        ContentValues[] valuess = buildContentValues(response);
        if (null != valuess && valuess.length > 0) {
          NewsSdk.INSTANCE.getAppContext().getContentResolver().
              bulkInsert(response.scenario().URI_NEWS_SCENARIO_BEFORE(), valuess);
        }
      } else {//上拉后插
        int seq = queryLastSeq(response.scenario());
        for (ONews news : response.newsList()) {
          seq++;
          news.x_seq(seq);
        }

        ContentValues[] valuess = buildContentValues(response);
        if (null != valuess && valuess.length > 0) {
          NewsSdk.INSTANCE.getAppContext().getContentResolver().
              bulkInsert(response.scenario().URI_NEWS_SCENARIO_AFTER(), valuess);
        }
      }
    }

    if (Logger.enabled) {
      Logger.print("+ NEWS : " + 0 + " ANCHOR=" + 0 + " "
          + (request.isForceRefresh() ? "前插" : "后插"));
    }
    return 0;
  }

  /**
   * Query stick news
   */
  public List<ONews> query_CACHED_ONEWS_STICK(ONewsScenario scenario) {
    return query_ONews(scenario, null, "stick=?", new String[] {
        "1"
    }, null, null, "x_seq ASC", null);
  }

  public List<ONews> query_Specific_ONEWS(ONewsScenario scenario, String contentids) {
    return query_ONews(scenario, null, "contentid=?", new String[] {
        contentids
    }, null, null, null, null);
  }

  public List<ONews> query_CACHED_ONEWS(ONewsScenario scenario, int seq, int show_count) {
    Logger.print("START---> " + seq);

    // Returns rows with x_seq strictly greater than seq. A negative show_count means no limit.
    return query_ONews(scenario, null, "x_seq>" + seq, null, null, null,
        "x_seq ASC", show_count >= 0 ? String.valueOf(show_count) : null);

  }

  public List<ONews> query_NO_OFFLINE_ONEWS(ONewsScenario scenario, int count) {
    String limit = String.valueOf(count);
    // Rows whose body is still an empty string, i.e. not yet filled by saveONewsOfflineResponse,
    // oldest x_seq first.
    return query_ONews(scenario, null, "body=?", new String[] {
        ""
    }, null, null, "x_seq ASC", limit);
  }

  public List<ONews> query_ALBUM_CACHED_ONEWS(ONewsScenario scenario, String contentid) {
    return query_ONews(scenario, null, "x_parent_cid=?", new String[] {
        contentid
    }, null, null, "x_seq ASC", null);
  }


  public Cursor query_ONews(ONewsScenario scenario, List<ONews> news) {
    Cursor cursor = null;
    if (null != news && news.size() > 0) {
      checkNewsSdkInit();
      ContentValues values = new ContentValues();
      values.put("isread", 1);
      StringBuilder builder = new StringBuilder("contentid=?");
      String[] args = new String[news.size()];

      for (int i = 0; i < news.size(); i++) {
        builder.append(" OR ").append("contentid=?");
        args[i] = news.get(i).contentid();
      }

      try {
        cursor = NewsSdk.INSTANCE.getAppContext().getContentResolver()
            .query(scenario.URI_NEWS_SCENARIO(),
            new String[] {
                "contentid"
            },
            builder.toString(), args, null);
      } catch (Exception e) {
        Logger.error(e.getStackTrace());
      }
    }
    return cursor;
  }

  protected List<ONews> query_ONews(ONewsScenario scenario, String[] projection, String selection,
      String[] selectionArgs, String parentcid, String lang, String orderby, String limit) {
    List<ONews> list = new ArrayList<ONews>();
    Cursor cursor = null;
    try {
      cursor = queryScenarioCursor(scenario, selection, selectionArgs, parentcid, lang, orderby,
          limit);
      // Each row becomes an ONews through fromCursor, in the provider's order.
      for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
        ONews news = new ONews().fromCursor(cursor);
        list.add(news);
      }
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != cursor) {
        cursor.close();
      }
    }
    return list;
  }

  private Cursor queryScenarioCursor(ONewsScenario scenario, String selection,
      String[] selectionArgs, String parentcid, String lang, String orderby, String limit) {
    checkNewsSdkInit();
    return NewsSdk.INSTANCE.getAppContext()
        .getContentResolver()
        .query(scenario.URI_NEWS_SCENARIO_QUERY(parentcid, lang, orderby, limit),
            null, selection, selectionArgs, null);
  }

  @WorkerThread
  public void saveONewsOfflineResponseAsync(final ONewsResponse response) {
    DbBackgroundThread.post(new Runnable() {
      @Override
      public void run() {
        saveONewsOfflineResponse(response);
      }
    });
  }

  public int saveONewsOfflineResponse(ONewsResponse response) {
    checkNewsSdkInit();
    if (!response.header().success()) {
      return 0;
    }
    try {
      // Rows are matched by contentid. An exception stops the loop and returns -1, and rows
      // updated before it stay updated.
      for (ONews news : response.newsList()) {
        ContentValues values = new ContentValues();
        values.put("body", news.body());
        values.put("likecount", news.likecount());
        values.put("dislikecount", news.dislikecount());

        // Optional fields go into the update only when they are non-empty, so a sparse response
        // keeps the stored values. Body and the two counts are always overwritten.
        if (!TextUtils.isEmpty(news.headimage())) {
          values.put("headimage", news.headimage());
        }

        if (!TextUtils.isEmpty(news.originalurl())) {
          values.put("originalurl", news.originalurl());
        }

        if (!TextUtils.isEmpty(news.url())) {
          values.put("url", news.url());
        }

        if (!TextUtils.isEmpty(news.bodyimages())) {
          values.put("bodyimages", news.bodyimages());
        }

        if (!TextUtils.isEmpty(news.cpid())) {
          values.put("cpid", news.cpid());
        }

        NewsSdk.INSTANCE.getAppContext().getContentResolver().update(
            response.scenario().URI_NEWS_SCENARIO(),
            values,
            "contentid=?",
            new String[] {
                news.contentid()
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }

    return 0;
  }

  public void saveAlbumONewsResponseAsync(final ONewsResponse response, final String parent_id) {
    DbBackgroundThread.post(new Runnable() {
      @Override
      public void run() {
        saveAlbumONewsResponse(response, parent_id);
      }
    });
  }

  public void saveAlbumONewsResponse(ONewsResponse response, String parent_id) {
    checkNewsSdkInit();
    // A failed or empty response leaves the album rows untouched. Otherwise the old children of
    // parent_id are deleted and then replaced.
    if (response.header().success() && null != response.newsList()
        && !response.newsList().isEmpty()) {
      String lastUpdateTime = String.valueOf(response.header().lastupdatetime());
      long header_flag = updateResponseHeader(response.header());
      if (Logger.enabled) {
        Logger.debug("+ HEADER : " + header_flag);
      }
      if (header_flag >= 0) {
        deleteAlbumONews(response.scenario(), parent_id);
        saveAlbumONews(response, parent_id, lastUpdateTime);
      }
    }
  }

  public int deleteAlbumONews(ONewsScenario scenario, String _parent_id) {
    int i = -1;

    try {
      i = NewsSdk.INSTANCE.getAppContext().getContentResolver()
          .delete(scenario.URI_NEWS_ALBUM(), "x_parent_cid=?",
              new String[] {
                  _parent_id
          });
    } catch (Exception e) {
      Logger.error(e.getStackTrace());
    }

    return i;

  }



  public void saveAlbumONews(ONewsResponse response, String _parent_id, String _update_time) {

    for (ONews news : response.newsList()) {
      // Every child gets the parent id and the header's lastupdatetime, so the whole album carries
      // one update time.
      news.x_parent_cid(_parent_id).lastupdatetime(_update_time);
    }
    try {
      ContentValues[] valuess = buildContentValues(response);
      if (null != valuess && valuess.length > 0) {
        NewsSdk.INSTANCE.getAppContext().getContentResolver()
            .bulkInsert(response.scenario().URI_NEWS_ALBUM(), valuess);
      }
    } catch (Exception e) {
      Logger.error(e.getStackTrace());
    }
  }

  public void updateONewsRead(ONewsScenario scenario, String contentid) {
    checkNewsSdkInit();
    ContentValues values = new ContentValues();
    values.put("isread", 1);
    try {
      NewsSdk.INSTANCE.getAppContext().getContentResolver()
          .update(scenario.URI_NEWS_SCENARIO(), values, "contentid=?",
              new String[] {
                  contentid
          });
    } catch (Exception e) {
      Logger.error(e.getStackTrace());
    }
  }

  public void saveONewsListShowReport(ONewsScenario scenario, List<String> ids) {
    checkNewsSdkInit();
    if (null == ids || ids.isEmpty()) {
      return;
    }
    // Types 3 and 5 and a null scenario are skipped. x_stimes is set to 1, not incremented, so
    // repeated reports leave it at 1.
    if (scenario != null && 3 != scenario.getType() && 5 != scenario.getType()) {
      try {
        // One update per id. An exception stops the remaining ids.
        for (String id : ids) {
          ContentValues values = new ContentValues();
          values.put("x_stimes", 1);
          NewsSdk.INSTANCE.getAppContext().getContentResolver()
              .update(scenario.URI_NEWS_SCENARIO(), values, "contentid=?",
                  new String[] {
                      id
              });
        }
      } catch (Exception e) {
        Logger.error(e.getStackTrace());
      }
    }
  }

  public void saveONewsClickReport(ONewsScenario scenario, List<String> ids) {
    checkNewsSdkInit();
    if (null == ids || ids.isEmpty()) {
      return;
    }
    // Same scenario filter as the show report. x_ctimes is set to 1, not incremented.
    if (null == scenario || 3 == scenario.getType() || 5 == scenario.getType()) {
      return;
    }
    try {
      for (String id : ids) {
        ContentValues values = new ContentValues();
        values.put("x_ctimes", 1);
        NewsSdk.INSTANCE.getAppContext().getContentResolver()
            .update(scenario.URI_NEWS_SCENARIO(), values, "contentid=?",
                new String[] {
                    id
            });
      }
    } catch (Exception e) {
      Logger.error(e.getStackTrace());
    }
  }

  /**
   * Loads the whole scenario list to read one value. An empty cache yields 0.
   */
  private int queryLastSeq(ONewsScenario scenario) {
    List<ONews> news =
        query_ONews(scenario, null, null, null, null, null, "x_seq DESC", null);
    if (null != news && !news.isEmpty()) {
      return news.get(0).x_seq();
    }
    return 0;
  }

  public ONews queryFirstCached(ONewsScenario scenario) {
    List<ONews> news =
        query_ONews(scenario, null, null, null, null, null, "x_seq ASC", null);
    if (null != news && !news.isEmpty()) {
      return news.get(0);
    }
    return null;
  }

  /**
   * Like queryLastSeq but ascending. An empty cache yields 0, which makes refresh numbering go
   * negative.
   */
  private int queryFirstSeq(ONewsScenario scenario) {
    List<ONews> news =
        query_ONews(scenario, null, null, null, null, null, "x_seq ASC", null);
    if (null != news && !news.isEmpty()) {
      return news.get(0).x_seq();
    }
    return 0;
  }

  public long queryCacheSize(ONewsScenario scenario) {
    checkNewsSdkInit();
    Cursor cursor = NewsSdk.INSTANCE.getAppContext().getContentResolver()
        .query(scenario.URI_NEWS_SCENARIO_CACHE(), null, null, null, null);
    return sumBodySize(cursor);
  }

  public long queryNoBodySize(int limit, ONewsScenario scenario) {
    checkNewsSdkInit();
    Cursor cursor = NewsSdk.INSTANCE.getAppContext().getContentResolver()
        .query(scenario.URI_NEWS_SCENARIO_NO_BODY(limit), null, null, null, null);
    return sumBodySize(cursor);
  }

  /**
   * Reads the aggregate column "sum(bodysize)" from the first row. A null or empty cursor gives 0.
   * The cursor is always closed here.
   */
  private long sumBodySize(Cursor cursor) {
    long result = 0;
    try {
      if (null != cursor) {
        if (0 != cursor.getCount()) {
          cursor.moveToFirst();
          result = cursor.getLong(cursor.getColumnIndex("sum(bodysize)"));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != cursor) {
        cursor.close();
      }
    }
    return result;
  }

  // Deletes all cached news
  public int languageChange() {
    checkNewsSdkInit();
    int result = 0;
    try {
      // Deletes through the provider-wide news URI. Returns -1 on failure.
      result = NewsSdk.INSTANCE.getAppContext().getContentResolver()
          .delete(ONewsProvider.URI_NEWS, null, null);
    } catch (Exception e) {
      Logger.error(e.getStackTrace());
      result = -1;
    }
    return result;
  }

  // 用户清理缓存
  public void clearByUser(ONewsScenario scenario) {
    checkNewsSdkInit();
    try {
      NewsSdk.INSTANCE.getAppContext().getContentResolver()
          .delete(scenario.URI_NEWS_USER_CLEAR(), null, null);
    } catch (Exception e) {
      Logger.error(e.getStackTrace());
    }
  }

  private void clearScenarioTables(ONewsScenario scenario) {
    checkNewsSdkInit();
    try {
      // The scenario and its album counterpart are cleared in separate try blocks, so if one
      // delete fails the other still runs.
      NewsSdk.INSTANCE.getAppContext().getContentResolver()
          .delete(scenario.URI_NEWS_SCENARIO(), null, null);
    } catch (Exception e) {
      Logger.error(e.getStackTrace());
    }

    try {
      NewsSdk.INSTANCE.getAppContext().getContentResolver()
          .delete(scenario.toAlbumScenario().URI_NEWS_SCENARIO(), null, null);
    } catch (Exception e) {
      Logger.error(e.getStackTrace());
    }
  }

  /**
   * Returns null, not an empty array, when the list is null or empty. Callers check for both.
   */
  private ContentValues[] buildContentValues(ONewsResponse response) {
    ContentValues[] valuess = null;
    if (null != response.newsList() && !response.newsList().isEmpty()) {
      valuess = new ContentValues[response.newsList().size()];
      for (int i = 0; i < response.newsList().size(); ++i) {
        valuess[i] = response.newsList().get(i).toContentValues();
      }
    }
    return valuess;
  }

  /**
   * Every provider access needs the app context. Without init this throws instead of failing later
   * inside a query.
   */
  public void checkNewsSdkInit() {
    if (null == NewsSdk.INSTANCE.getAppContext()) {
      throw new NullPointerException(
          "NewsUISdk Context is null,you must init NewsUISdk");
    }
  }

  public void clearCacheWithHeader(ONewsScenario scenario) {
    // User-facing cache clear runs first, then the stored header for the scenario is removed.
    clearByUser(scenario);
    try {
      NewsSdk.INSTANCE.getAppContext().getContentResolver()
          .delete(scenario.URI_NEWS_SCENARIO_CLEAR_HEADER(), null, null);
    } catch (Exception e) {
      Logger.error(e.getStackTrace());
    }
  }
}
