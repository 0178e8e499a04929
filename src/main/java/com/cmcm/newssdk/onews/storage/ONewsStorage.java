/*
 * Persists cached news lists in SQLite, using one table per scenario plus a shared
 * tbl_newsresponseheader table keyed by scenario. Each scenario table is created on demand through
 * ensureTable. A response is saved by first updating or inserting its header row; if that write
 * did not fail, each news row is written with an x_seq ordering key. Prepending gives the new
 * items seqs below the current minimum, and appending gives them seqs above the current maximum.
 * Reads return rows in x_seq order, while trimming, body clearing and the read, show and click
 * columns edit rows matched by contentid or _id. All work goes through the single lazily built
 * instance and its helper's writable database, and the Async variants post the same steps to
 * DbBackgroundThread.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsResponse;
import com.cmcm.newssdk.onews.model.ONewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.net.DbBackgroundThread;
import com.cmcm.newssdk.onews.net.DbUtils;
import com.cmcm.newssdk.onews.sdk.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 请注意，本类的方法都应该在后台线程中运行。
 */
public class ONewsStorage {

    /**
     * Also the value SQLiteDatabase.insert returns on failure, which deleteAndinsert compares
     * against to decide whether to delete the row and retry.
     */
    public static final int DB_ERROR = -1;//数据库连接失败

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile ONewsStorage instance = null;

    /**
     * Obtained once in the constructor from the SDK application context; every database handle in
     * this class comes from this helper.
     */
    ONews_DbHelper dbHelper = null;

    private ONewsStorage() {
        dbHelper = ONews_DbHelper.getInstance(NewsSdk.INSTANCE.getAppContext());
    }

    /**
     * Any exception while opening is swallowed and null is returned, so callers test for null and
     * fall back to DB_ERROR, 0, an empty list or an empty header.
     */
    protected SQLiteDatabase getDatabase() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Exception e) {
        }
        return db;
    }

    /**
     * The first null check avoids locking on the common path; the second, inside the lock, stops
     * two threads that both passed the first check from each building an instance.
     */
    public static ONewsStorage getInstance() {
        if (instance == null) {
            synchronized (ONewsStorage.class) {
                if (instance == null) {
                    instance = new ONewsStorage();
                }
            }
        }
        return instance;
    }

    /**
     * 向该scenario对应的表添加记录
     *
     * @param before true:插入到最顶部; false:插入到最底部
     */
    @WorkerThread
    public int saveONewsResponse(ONewsResponse newNewsResponse, boolean before) {
        // Holds whatever the chosen insert helper returns; it stays 0 when the header reports
        // failure or when the header write returns a negative value.
        int deletedRecs = 0;
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return DB_ERROR;
        if (newNewsResponse.header().success()) {
            // Returns 0 when an existing row was updated, the new row id when one was inserted,
            // and -1 when the insert failed; only -1 stops the news rows from being written.
            long newsResponseHeader = this.updateOrInsert_Header(db, newNewsResponse.header());
            if (Logger.enabled) {
                Logger.debug("+ HEADER : " + newsResponseHeader);
            }
            int anchor = 0;
            if (newsResponseHeader >= 0) {
                // 要更新，检查下是否需要REFRESH这个CACHE(应该从新创建)
                if (newNewsResponse.header().isNeedReset()) {
                    if (Logger.enabled) {
                        Logger.error("isNeedReset");
                    }
                    // Runs before the anchor is read, so the new seqs are computed against the
                    // trimmed table rather than against rows that are about to be deleted.
                    clearCache(newNewsResponse.scenario());
                }
                if (before) {
                    // Example: existing seqs 5..9 and three new items give anchor 5, and the items
                    // receive seqs 2, 3 and 4 in list order.
                    anchor = getMinSeq(db, newNewsResponse.scenario());
                    deletedRecs = insert_ONewsBefore(db, newNewsResponse.scenario(), anchor, newNewsResponse.newsList(), false);
                } else {
                    // Example: an existing max seq of 10 and three new items give seqs 11, 12 and
                    // 13; on an empty table the anchor is 0 and the seqs start at 1.
                    anchor = getMaxSeq(db, newNewsResponse.scenario());
                    deletedRecs = insert_ONewsAfter(db, newNewsResponse.scenario(), anchor, newNewsResponse.newsList(), false);
                }
            }
            if (Logger.enabled) {
                Logger.debug("+ NEWS : " + deletedRecs + " ANCHOR=" + anchor + " " + (before ? "前插" : "后插"));
            }
        }
        return deletedRecs;
    }

    /**
     * 获取特定的newsresponseheader
     */
    @WorkerThread
    public ONewsResponseHeader getONewsResponseHeader(ONewsScenario scenario) {
        SQLiteDatabase db = this.getDatabase();
        // A fresh default header is returned when the database cannot be opened, so callers never
        // receive null.
        return db == null ? new ONewsResponseHeader() : getONewsResponseHeader(db, scenario);
    }

    /**
     * 获取特定的newsresponseheader
     */
    @WorkerThread
    public static ONewsResponseHeader getONewsResponseHeader(SQLiteDatabase db, ONewsScenario scenario) {
        Cursor cursor = null;
        ONewsResponseHeader newsResponseHeader = new ONewsResponseHeader();
        try {
            if (Logger.enabled) {
                Logger.debug(" HEADER QUERY : " + scenario);
            }
            cursor = db.query("tbl_newsresponseheader", null, "scenario=?",
                    new String[]{scenario.getStringValue()}, null, null, null);
            // Only the first matching row is read; when there is no row, or an exception occurs,
            // the default-constructed header is returned unchanged.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                newsResponseHeader.fromCursor(cursor);
                if (Logger.enabled) {
                    Logger.debug(" HEADER QUERY : " + newsResponseHeader);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return newsResponseHeader;
    }

    /**
     * 更新或者插入；插入时返回新行的行号，更新时返回0
     *
     * @param db
     * @param newsResponseHeader
     */
    @WorkerThread
    public long updateOrInsert_Header(SQLiteDatabase db, ONewsResponseHeader newsResponseHeader) {
        // Stays 0 on the update path and when an exception is thrown, so callers that test for a
        // non-negative result treat both cases as success.
        long ret = 0;
        try {
            // The update writes only the ContentValues produced by
            // x_expired_time().toContentValues(), matched on scenario; the header's full values
            // are used only when no row exists yet and a new one is inserted.
            int updatedRecs = db.update("tbl_newsresponseheader", newsResponseHeader.x_expired_time().toContentValues(),
                    "scenario=?",
                    new String[]{newsResponseHeader.scenario().getStringValue()});
            if (updatedRecs > 0) {
                if (Logger.enabled) {
                    Logger.debug(" HEADER UPDATE : " + newsResponseHeader.scenario());
                }
            } else {
                ret = db.insert("tbl_newsresponseheader", null, newsResponseHeader.toContentValues());
                if (Logger.enabled) {
                    Logger.debug(" HEADER INSERT : " + newsResponseHeader.scenario());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 前插数据（插入到最顶部）
     *
     * @param anchor
     * @param cacheNews       已存在相同contentid的记录会被替换
     * @param transaction_ALL true:在一个事务中插入所有数据
     */
    public int insert_ONewsBefore(ONewsScenario scenario, int anchor, List<ONews> cacheNews,
                                  boolean transaction_ALL) {
        // db may be null here; the protected overload returns DB_ERROR in that case.
        SQLiteDatabase db = this.getDatabase();
        return insert_ONewsBefore(db, scenario, anchor, cacheNews, transaction_ALL);

    }

    /**
     * 后插数据(插入到最底部)
     *
     * @param anchor
     * @param cacheNews       已存在相同contentid的记录会被替换
     * @param transaction_ALL true:在一个事务中插入所有数据
     */
    public int insert_ONewsAfter(ONewsScenario scenario, int anchor, List<ONews> cacheNews, boolean transaction_ALL) {
        SQLiteDatabase db = this.getDatabase();
        return insert_ONewsAfter(db, scenario, anchor, cacheNews, transaction_ALL);
    }

    /**
     * 获取当前Seq值的最大值
     */
    public int getMaxSeq(ONewsScenario scenario) {
        SQLiteDatabase db = this.getDatabase();
        return getMaxSeq(db, scenario);
    }

    /**
     * 获取当前Seq值的最大值
     *
     * @param db
     */
    protected int getMaxSeq(SQLiteDatabase db, ONewsScenario scenario) {
        // An empty table gives an anchor of 0. Otherwise the query takes one row ordered by x_seq
        // descending, which holds the largest seq; query_ONews also creates the table if it is
        // missing.
        if (db == null) return 0;
        List<ONews> cacheNewsList = query_ONews(db, scenario, null, null, null,
                null, null, "x_seq" + " DESC", "1");
        return cacheNewsList.isEmpty() ? 0 : cacheNewsList.get(0).x_seq();
    }

    /**
     * 获取当前Seq值的最小值
     *
     * @param db
     */
    protected int getMinSeq(SQLiteDatabase db, ONewsScenario scenario) {
        // Same as getMaxSeq but in ascending order, so the single row holds the smallest seq; an
        // empty table yields 0.
        if (db == null) return 0;
        List<ONews> cacheNewsList = query_ONews(db, scenario, null, null, null,
                null, null, "x_seq" + " ASC", "1");
        return cacheNewsList.isEmpty() ? 0 : cacheNewsList.get(0).x_seq();
    }

    /**
     * 前插数据（插入到最顶部）
     *
     * @param anchor
     * @param db
     * @param cacheNews       已存在相同contentid的记录会被替换
     * @param transaction_ALL true:在一个事务中插入所有数据
     * @return 数据库不可用时返回-1，否则返回0
     */
    protected int insert_ONewsBefore(SQLiteDatabase db, ONewsScenario scenario, int anchor, List<ONews> cacheNews,
                                     boolean transaction_ALL) {
        if (db == null) return DB_ERROR;
        int insertedCount = 0;
        try {
            // When transaction_ALL is false, each insert commits on its own, so a failure partway
            // through keeps the rows already written.
            if (transaction_ALL) {
                db.beginTransaction();
            }
            // size counts down as the loop advances, so item i of n gets anchor - n + i; the last
            // item sits at anchor - 1, directly above the current top row.
            int size = cacheNews.size();
            for (ONews news : cacheNews) {
                news.x_seq(anchor - size);
                size--;
                // A row with the same contentid is replaced, so a re-sent item moves to its new
                // seq instead of being duplicated.
                long ret = deleteAndinsert(db, scenario, news);
                if (ret >= 0) {
                    insertedCount++;
                }
            }
            if (transaction_ALL) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            // An exception ends the loop early; in transaction mode the finally block still ends
            // the transaction, and because setTransactionSuccessful was not reached the pending
            // work is rolled back.
            Logger.printStack(e.getStackTrace());
        } finally {
            if (transaction_ALL) {
                // safeEndTransaction reports only whether endTransaction threw, not whether the
                // work was committed.
                if (safeEndTransaction(db)) {
                    insertedCount = cacheNews.size();
                }
            }
        }
        return 0;
    }

    /**
     * 前插数据（插入到最顶部），数据的seq已事先设置好
     *
     * @param db
     * @param cacheNews       已存在相同contentid的记录会被替换
     * @param transaction_ALL true:在一个事务中插入所有数据
     * @return 如果是非事务性操作，返回插入的个数； 如果是事务性，成功时返回cacheNews的size，否则返回0
     */
    protected int insert_ONewsBeforeASync(SQLiteDatabase db, ONewsScenario scenario, final List<ONews> cacheNews,
                                          boolean transaction_ALL) {
        if (db == null) return DB_ERROR;
        int insertedCount = 0;
        try {
            if (transaction_ALL) {
                db.beginTransaction();
            }
            // Unlike insert_ONewsBefore, this loop leaves x_seq untouched; saveONewsResponseAsync
            // assigns the seqs before posting the work.
            for (ONews news : cacheNews) {
                long ret = deleteAndinsert(db, scenario, news);
                if (ret >= 0) {
                    insertedCount++;
                }
            }
            if (transaction_ALL) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger.printStack(e.getStackTrace());
        } finally {
            if (transaction_ALL) {
                // In transaction mode the per-row count is replaced by the list size if
                // endTransaction returned normally, and by 0 otherwise.
                insertedCount = safeEndTransaction(db) ? cacheNews.size() : 0;
            }
        }
        return insertedCount;
    }

    /**
     * 后插数据(插入到最底部)
     *
     * @param anchor
     * @param db
     * @param cacheNews       已存在相同contentid的记录会被替换
     * @param transaction_ALL true:在一个事务中插入所有数据
     * @return 数据库不可用时返回-1，否则返回0
     */
    protected int insert_ONewsAfter(SQLiteDatabase db, ONewsScenario scenario, int anchor, List<ONews> cacheNews,
                                    boolean transaction_ALL) {
        if (db == null) return DB_ERROR;
        int insertedCount = 0;
        try {
            if (transaction_ALL) {
                db.beginTransaction();
            }
            // Created inside the transaction, when one is open, so the table exists before the
            // first insert; on the prepend path getMinSeq has already done this through
            // query_ONews.
            ensureTable(db, scenario);
            for (ONews news : cacheNews) {
                // The pre-increment gives the first item anchor + 1, which keeps every new row
                // strictly below the current bottom row.
                anchor++;
                news.x_seq(anchor);
                long ret = deleteAndinsert(db, scenario, news);
                if (ret >= 0) {
                    insertedCount++;
                }
            }
            if (transaction_ALL) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (transaction_ALL) {
                if (safeEndTransaction(db)) {
                    insertedCount = cacheNews.size();
                }
            }
        }
        return 0;
    }

    /**
     * 后插数据(插入到最底部)，数据的seq已事先设置好
     *
     * @param db
     * @param cacheNews       已存在相同contentid的记录会被替换
     * @param transaction_ALL true:在一个事务中插入所有数据
     * @return 如果是非事务性操作，返回插入的个数； 如果是事务性，成功时返回cacheNews的size，否则返回0
     */
    protected int insert_ONewsAfterAsync(SQLiteDatabase db, ONewsScenario scenario, final List<ONews> cacheNews,
                                         boolean transaction_ALL) {
        if (db == null) return DB_ERROR;
        int insertedCount = 0;
        try {
            if (transaction_ALL) {
                db.beginTransaction();
            }
            // The seqs were set by saveONewsResponseAsync before posting, so the rows are written
            // exactly as they arrive.
            ensureTable(db, scenario);
            for (ONews news : cacheNews) {
                long ret = deleteAndinsert(db, scenario, news);
                if (ret >= 0) {
                    insertedCount++;
                }
            }
            if (transaction_ALL) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (transaction_ALL) {
                insertedCount = safeEndTransaction(db) ? cacheNews.size() : 0;
            }
        }
        return insertedCount;
    }

    /**
     * The result is the new row id, or -1 when the row could not be written. The insert is tried
     * first, and only a -1 result (for example a uniqueness clash on contentid) triggers a delete
     * by contentid followed by a second insert.
     */
    @WorkerThread
    protected static long deleteAndinsert(SQLiteDatabase db, ONewsScenario scenario, ONews news) {
        // 先尝试插入下，如果insert返回-1，说明插入失败，应该先删除这个行再插入
        // 如果delete 返回 -2 说明删除时出现异常
        long inserted = insert(db, scenario, news);
        // -2 means either that no delete was attempted or that the delete threw; it cannot be
        // confused with a real delete count, which is 0 or more.
        long deleted = - 2;
        if (inserted == DB_ERROR) {
            deleted = delete(db, scenario, news);
        }
        // A delete that ran, even one that removed 0 rows, leads to a retry. If the first insert
        // succeeded or the delete threw, the first result is returned instead.
        if (deleted != -2) {
            long secondTimeInserted = insert(db, scenario, news);
            return secondTimeInserted;
        } else {
            return inserted;
        }
    }

    /**
     * 尝试插入news，插入失败时返回-1
     *
     * @param db
     */
    @WorkerThread
    protected static long insert(SQLiteDatabase db, ONewsScenario scenario, ONews news) {
        // db.insert already returns -1 on a conflict or error; exceptions from building the values
        // or from the call itself map to the same -1.
        long ret = DB_ERROR;
        try {
            ret = db.insert(ONews.TABLE_NAME(scenario), null, news.toContentValues());
        } catch (Exception e) {
            Logger.printStack(e.getStackTrace());
        }
        return ret;

    }

    /**
     * 删除News -2 代表出现异常不能删除
     *
     * @param db
     * @param news
     */
    protected static int delete(SQLiteDatabase db, ONewsScenario scenario, ONews news) {
        // A delete that runs returns a count of 0 or more, so -2 survives only when an exception
        // was thrown.
        int ret = -2;
        try {
            ret = db.delete(ONews.TABLE_NAME(scenario), "contentid=?", new String[]{news.contentid()});
        } catch (Exception e) {
            Logger.printStack(e.getStackTrace());
        }
        return ret;
    }

    /**
     * 安全地关闭Transaction
     *
     * @param db
     * @return true:事务正常结束 false:结束事务时出现异常
     */
    @WorkerThread
    protected static boolean safeEndTransaction(SQLiteDatabase db) {
        boolean ret = false;
        try {
            // endTransaction commits if setTransactionSuccessful was called earlier and rolls back
            // otherwise; either way this method returns true unless the call throws.
            db.endTransaction();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 查询指定contentid的ONews
     */
    @WorkerThread
    public List<ONews> query_Specific_ONEWS(ONewsScenario scenario, String contentid) {
        SQLiteDatabase db = this.getDatabase();
        // Every row matching the contentid is returned as a list; the list is empty if the
        // database cannot be opened.
        return db == null ? new ArrayList<ONews>() : query_ONews(db, scenario, null, "contentid=?",
                new String[]{contentid}, null, null, null, null);
    }

    /**
     * 提取大于anchor的NEWS
     */
    @WorkerThread
    public List<ONews> query_CACHED_ONEWS(ONewsScenario scenario, int anchor, int count) {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return new ArrayList<ONews>();
        Logger.debug("START---> " + anchor);
        // Returns rows strictly after anchor in ascending seq order; a negative count passes a
        // null limit, so every later row is returned. The int anchor is concatenated into the
        // clause rather than bound as an argument.
        return query_ONews(db, scenario, null, "x_seq" + ">" + anchor, null,
                null, null, "x_seq" + " ASC", count >= 0 ? String.valueOf(count) : null);
    }

    /**
     * 执行查询自动fromcursor到cacheNews
     *
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @param limit
     */
    @WorkerThread
    protected static List<ONews> query_ONews(SQLiteDatabase db, ONewsScenario scenario, String[] columns,
                                             String selection,
                                             String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return query_ONews(db, scenario, columns, selection, selectionArgs, groupBy, having, orderBy, limit, true);
    }

    /**
     * 执行查询自动fromcursor到cacheNews
     *
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @param limit
     * @param ensureTable   true:查询前先确保表已创建
     */
    @WorkerThread
    protected static List<ONews> query_ONews(SQLiteDatabase db, ONewsScenario scenario, String[] columns,
                                             String selection,
                                             String[] selectionArgs, String groupBy, String having, String orderBy, String limit,
                                             boolean ensureTable) {
        // Keeps whatever was read before any exception, so a failed query yields an empty or
        // partial list, never null.
        List<ONews> cacheNews = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (ensureTable) {
                ensureTable(db, scenario);
            }
            cursor = db.query(ONews.TABLE_NAME(scenario), columns, selection, selectionArgs, groupBy, having, orderBy,
                    limit);
            // On an empty cursor isAfterLast is already true, so the loop body never runs and the
            // list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ONews news = new ONews().fromCursor(cursor);
                cacheNews.add(news);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cacheNews;
    }

    /**
     * 取消书签，并且清掉内容
     *
     * @param news
     */
    protected long updateONewsAsNormal(SQLiteDatabase db, ONewsScenario scenario, ONews news) {
        ensureTable(db, scenario);
        ContentValues contentValues = new ContentValues();
        contentValues.put("x_bookmark", 0);
        contentValues.put("body", "");
        // Stays -1 only if the update throws; otherwise it is the number of rows whose bookmark
        // and body were reset.
        long ret = -1;
        try {
            ret = db.update(ONews.TABLE_NAME(scenario), contentValues, "contentid=?", new String[]{news
                    .contentid()});
        } catch (Exception e) {
            Logger.printStack(e.getStackTrace());
        }
        return ret;
    }

    /**
     * 提取没有离线的ONEWS
     */
    @WorkerThread
    public List<ONews> query_NO_OFFLINE_ONEWS(ONewsScenario scenario, int count) {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return new ArrayList<ONews>();
        // The "offset,count" form starts at the first row; a row counts as not offline while its
        // body is the empty string.
        String limit = "0," + count;
        return query_ONews(db, scenario, null, "body=?",
                new String[]{""}, null, null, "x_seq" + " ASC", limit);
    }

    /**
     * 在后台线程中向数据库更新offline的信息
     */
    @WorkerThread
    public void saveONewsOfflineResponseAsync(final ONewsResponse resp) {
        // Returns at once; the save runs later on DbBackgroundThread, so its result code is
        // discarded.
        DbBackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                saveONewsOfflineResponse(resp);
            }
        });
    }

    /**
     * Updates the detail columns of rows that already exist, matched by contentid. It returns 0 on
     * success and also when the header reports failure, and -1 on an exception or when the
     * database is missing. Items with no matching row are left untouched and only logged.
     */
    @WorkerThread
    public int saveONewsOfflineResponse(ONewsResponse newONewsResponse) {
        int ret = -1;
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return DB_ERROR;
        ret = 0;
        if (newONewsResponse.header().success()) {
            try {
                ensureTable(db, newONewsResponse.scenario());
                for (ONews sdk : newONewsResponse.newsList()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("body", sdk.body());
                    contentValues.put("likecount", sdk.likecount());
                    contentValues.put("dislikecount", sdk.dislikecount());
                    // Empty image and url fields are skipped so that stored values are not
                    // overwritten with blanks, while body and the like and dislike counts are
                    // always written.
                    if (!TextUtils.isEmpty(sdk.headimage()))
                        contentValues.put("headimage", sdk.headimage());
                    if (!TextUtils.isEmpty(sdk.originalurl()))
                        contentValues.put("originalurl", sdk.originalurl());
                    if (!TextUtils.isEmpty(sdk.url()))
                        contentValues.put("url", sdk.url());
                    if (!TextUtils.isEmpty(sdk.bodyimages()))
                        contentValues.put("bodyimages", sdk.bodyimages());

                    int updatedRecs = db.update(ONews.TABLE_NAME(newONewsResponse.scenario()), contentValues, "contentid=?",
                            new String[]{sdk.contentid()});
                    if (updatedRecs > 0) {
                        if (Logger.enabled) {
                            Logger.debug(" ONEWS DETAIL UPDATE... ");
                        }
                    } else {
                        if (Logger.enabled) {
                            Logger.debug(" ONEWS DETAIL INSERT... ");
                        }
                    }
                }
                ret = 0;
            } catch (Exception e) {
                // One failing update stops the remaining items; rows updated before it stay
                // changed because no transaction is used.
                e.printStackTrace();
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * 清除所有的缓存
     */
    public void clearAllCache(ONewsScenario scenario) {
        // A null selection matches every row, so every body in the table becomes empty before
        // trimming.
        updateONewsBodyAsNull(scenario, null, null);
        // With rest 20, trimTable deletes from the 20th row onward, leaving at most 19 rows; the
        // album table is then reduced with rest -1.
        trimTable(scenario, 20);

        trimTable(scenario.toAlbumScenario(), -1);
    }

    /**
     * 删除该scenario对应表中的所有记录。
     */
    protected void clearONewsTab(ONewsScenario scenario) {
        SQLiteDatabase db = this.getDatabase();
        if (db != null) {
            ensureTable(db, scenario);
            String sql = "DELETE FROM " + ONews.TABLE_NAME(scenario);
            // Runs a raw DELETE without a try block, so an exception from execSQL reaches the
            // caller.
            db.execSQL(sql);
        }
    }

    /**
     * 清空符合条件的记录的body。
     */
    protected void updateONewsBodyAsNull(ONewsScenario scenario, String scontentid, String[] args) {
        SQLiteDatabase db = this.getDatabase();
        if (db != null) {
            ensureTable(db, scenario);
            ContentValues contentValue = new ContentValues();
            contentValue.put("body", "");
            // scontentid is passed as the where clause and args as its arguments; when both are
            // null, every row is matched.
            db.update(ONews.TABLE_NAME(scenario), contentValue, scontentid, args);
        }
    }

    /**
     * 裁剪该scenario的缓存表及其album表
     */
    public void clearCache(ONewsScenario scenario) {
        SQLiteDatabase db = this.getDatabase();
        // Uses the table name directly, so ensureTable is not called for the main table here; the
        // album table goes through the public trimTable, which does create it.
        trimTable(db, ONews.TABLE_NAME(scenario), null, null, null, -1);

        trimTable(scenario.toAlbumScenario(), -1);

    }

    /**
     * 清除该scenario及其album在tbl_newsresponseheader中的记录
     */
    public void deleteHeader(ONewsScenario scenario) {
        SQLiteDatabase db = this.getDatabase();
        try {
            // Removes both the scenario's row and its album scenario's row, so the next save of
            // either inserts a fresh header.
            db.delete("tbl_newsresponseheader", "scenario=?",
                    new String[]{scenario.getStringValue()});
            db.delete("tbl_newsresponseheader", "scenario=?",
                    new String[]{scenario.toAlbumScenario().getStringValue()});
        } catch (Exception e) {
            Logger.printStack(e.getStackTrace());
        }
    }

    /**
     * （禁止在UI线程中运行此方法）.
     *
     * @param rest 从第rest条记录起删除, 小于0时按1处理
     * @return -1:错误 其他数字:删除了的记录的条数
     */
    public int trimTable(ONewsScenario scenario, int rest) {
        // getDatabase is called twice; if it returns null, no table is created and the worker
        // overload returns DB_ERROR.
        ensureTable(this.getDatabase(), scenario);
        return trimTable(this.getDatabase(), ONews.TABLE_NAME(scenario), null, null, null, rest);
    }

    /**
     * Rows come in the query's natural order, with no ORDER BY, and every row from position rest-1
     * to the end is deleted one at a time by _id. Example: 25 rows with rest 20 delete positions
     * 19 to 24, which is six rows, leaving 19; with 20 or fewer rows nothing is deleted.
     */
    protected static int trimTable(SQLiteDatabase db, String table, String[] columns, String selection,
                                   String[] selectionArgs, int rest) {
        if (db == null) return DB_ERROR;

        int deleted = 0;
        if (rest < 0) {
            // A negative rest becomes 1; when more than one row exists, deletion then starts at
            // position 0 and empties the table.
            rest = 1;
        }

        Cursor cursor = null;

        try {
            cursor = db.query(table, columns, selection, selectionArgs, null, null, null);

            List<Integer> ids = new ArrayList<Integer>();
            if (cursor != null) {
                if (cursor.getCount() > rest) {
                    cursor.moveToPosition(rest - 1);
                    while (!cursor.isAfterLast()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        ids.add(id);
                        cursor.moveToNext();
                    }
                }
            }

            if (!ids.isEmpty()) {
                for (int id : ids) {
                    int rc = db.delete(table, "_id=?", new String[]{String.valueOf(id)});
                    // db.delete returns a row count of 0 or more, so every id visited is counted
                    // whether or not a row was actually removed.
                    if (rc >= 0) {
                        deleted++;
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return deleted;
    }

    /**
     * 统计body的大小之和
     *
     * @param size     contents为false时统计的条数
     * @param contents true:统计有body的记录 false:统计没有body的记录
     */
    public long querySize(int size, boolean contents, ONewsScenario scenario) {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return 0;
        ensureTable(db, scenario);
        Cursor cursor = null;
        String sql = "";
        long ret = 0;
        // The size value is concatenated into the SQL and is used only when contents is false.
        if (contents) {
            // 统计有body的记录
            sql = "select sum(bodysize) from " + ONews.TABLE_NAME(scenario) + " WHERE body != ''";
        } else {
            // 统计前size条没有body的记录
            sql = "select sum(bodysize) from ( select bodysize from " + ONews.TABLE_NAME(scenario) + " WHERE body = ''" + " ORDER " +
                    "BY "
                    + "x_seq" + " ASC " + " limit " + size + " )";
        }
        try {
            cursor = db.rawQuery(sql, null);
            // 提取计数
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                ret = cursor.getLong(cursor.getColumnIndex("sum(bodysize)"));
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 将一条news标记为已读
     *
     * @param scenario
     * @param contentid
     */
    public void updateONewsRead(ONewsScenario scenario, String contentid) {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return;
        String tbName = ONews.TABLE_NAME(scenario);
        ensureTable(db, scenario);
        ContentValues nsd = new ContentValues();
        nsd.put("isread", 1);
        try {
            // Sets isread to 1 on every row with the contentid; exceptions are logged and ignored.
            db.update(tbName, nsd, "contentid=?", new String[]{contentid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存该列表的展示记录
     *
     * @param scenario
     * @param netcontentids 展示过的ID列表
     */
    @WorkerThread
    public void saveONewsListShowReport_NET(ONewsScenario scenario, List<String> netcontentids) {
        if (netcontentids == null || netcontentids.isEmpty()) return;
        if (scenario == null) return;
        // Scenarios of type 3 or 5 are skipped, so no show values are recorded for them.
        if (3 == scenario.getType() || 5 == scenario.getType()) {
            return;
        }

        SQLiteDatabase db = this.getDatabase();
        ensureTable(db, scenario);
        try {
            for (String contentid : netcontentids) {
                // Each shown id is written with the value 1; updateShowTimes stores the value it
                // is given rather than adding to the existing one.
                int shows_incr = 1;
                updateShowTimes(scenario, contentid, shows_incr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将特定的news标记为被show了几次
     *
     * @param scenario
     */
    private void updateShowTimes(ONewsScenario scenario, String contentid, int shows) {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return;
        String tbName = ONews.TABLE_NAME(scenario);
        ContentValues nsd = new ContentValues();
        // Overwrites x_stimes for the matching contentid; exceptions are printed and ignored.
        nsd.put("x_stimes", shows);
        try {
            db.update(tbName, nsd, "contentid=?", new String[]{contentid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存<contentid>LIST点击记录
     *
     * @param scenario
     * @param netcontentids 点击过的ID列表
     */
    @WorkerThread
    public void saveONewsClickReport_NET(ONewsScenario scenario, List<String> netcontentids) {
        if (netcontentids == null || netcontentids.isEmpty()) return;
        if (scenario == null) return;
        if (3 == scenario.getType() || 5 == scenario.getType()) {
            return;
        }

        SQLiteDatabase db = this.getDatabase();
        ensureTable(db, scenario);
        try {
            for (String item : netcontentids) {
                // As with shows, x_ctimes is set to 1 for each clicked id.
                updateClickTimes(scenario, item, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将特定的news标记为被点击了几次
     *
     * @param scenario
     */
    private void updateClickTimes(ONewsScenario scenario, String contentid, int clicks) {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return;
        String tbName = ONews.TABLE_NAME(scenario);
        ensureTable(db, scenario);
        ContentValues nsd = new ContentValues();
        nsd.put("x_ctimes", clicks);
        // Unlike updateShowTimes, this update is not wrapped in a try, so an exception reaches
        // saveONewsClickReport_NET, which catches it and skips the remaining ids.
        db.update(tbName, nsd, "contentid=?", new String[]{contentid});
    }

    /**
     * Called before most reads and writes so that a scenario's table exists on first use;
     * ONews.onCreateTable runs on every call, and a null database is ignored.
     */
    private static void ensureTable(SQLiteDatabase db, ONewsScenario scenario) {
        if (db != null) {
            ONews.onCreateTable(db, scenario);
        }
    }

    /**
     * Empties every table DbUtils reports, the header table included, without dropping any;
     * exceptions from delete are not caught here.
     */
    public void clearAllTables() {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return;
        List<String> tableListName = DbUtils.getTableNames(db);
        if (tableListName != null && !tableListName.isEmpty()) {
            for (String name : tableListName) {
                db.delete(name, null, null);
            }
        }
    }

    /**
     * 获取所有置顶item
     * @param scenario
     */
    public List<ONews> query_CACHED_ONEWS_STICK(ONewsScenario scenario) {
        SQLiteDatabase db = this.getDatabase();
        // Returns rows whose stick column equals "1", lowest seq first.
        return db == null ? new ArrayList<ONews>() : query_ONews(db, scenario, null, "stick=?",
                new String[]{"1"}, null, null, "x_seq" + " ASC", null);
    }
    /**
     * 删除指定的news
     * @param scenario
     */
    public boolean deleteSingleONews(ONewsScenario scenario, ONews news) {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return false;
        int cnt = 0;
        String tbName = ONews.TABLE_NAME(scenario);
        ensureTable(db, scenario);

        // Exceptions from delete are not caught here; any completed delete, even one that removed
        // 0 rows, returns true.
        cnt = db.delete(tbName, "contentid=?", new String[]{news.contentid()});
        return cnt < 0 ? false : true;
    }

    /**
     * 提取指定album的ONEWS--调用方应该保证传入的x_parent_cid是 album
     */
    public List<ONews> query_ALBUM_CACHED_ONEWS(ONewsScenario scenario, String x_parent_cid) {
        SQLiteDatabase db = this.getDatabase();
        return db == null ? new ArrayList<ONews>() : query_ONews(db, scenario, null, "x_parent_cid=?",
                new String[]{x_parent_cid}, null, null, "x_seq" + " ASC", null);
    }

    /**
     * 向相应的表添加album的子记录
     *
     * @param newsResponseHeader 要插入的内容
     * @param x_parent_cid       所属album的id
     */
    public void saveAlbumONewsResponse(ONewsResponse newsResponseHeader, String x_parent_cid) {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return;
        if (newsResponseHeader.header().success()) {
            List<ONews> cacheNews = newsResponseHeader.newsList();
            // An empty list returns before the header is written, so the header row is not
            // touched.
            if (cacheNews == null || cacheNews.isEmpty()) {
                return;
            }

            // Captured from the header so that every child row stores the album response's update
            // time.
            String lastUpdate = String.valueOf(newsResponseHeader.header().lastupdatetime());
            long newsResponseHeaderAffected = this.updateOrInsert_Header(db, newsResponseHeader.header());
            if (Logger.enabled) {
                Logger.debug("+ HEADER : " + newsResponseHeaderAffected);
            }
            if (newsResponseHeaderAffected >= 0) {// 首先先更新Header
                try {
                    // 先删除该album的旧记录
                    deleteAlbumONews(newsResponseHeader.scenario(), x_parent_cid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveAlbumONews(newsResponseHeader, x_parent_cid, lastUpdate);
            }
        }
    }

    /**
     * 在后台线程中向相应的表添加album的子记录
     *
     * @param newsResponseHeader 要插入的内容
     * @param x_parent_cid       所属album的id
     */
    public void saveAlbumONewsResponseAsync(final ONewsResponse newsResponseHeader, final String x_parent_cid) {
        // Performs the same steps as saveAlbumONewsResponse on DbBackgroundThread; the caller gets
        // no result.
        DbBackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = ONewsStorage.this.getDatabase();
                if (db == null) return;
                if (newsResponseHeader.header().success()) {
                    List<ONews> cacheNews = newsResponseHeader.newsList();
                    if (cacheNews == null || cacheNews.isEmpty()) {
                        return;
                    }

                    String lastUpdate = String.valueOf(newsResponseHeader.header().lastupdatetime());
                    long newsResponseHeaderAffected = ONewsStorage.this.updateOrInsert_Header(db, newsResponseHeader.header());
                    if (Logger.enabled) {
                        Logger.debug("+ HEADER : " + newsResponseHeaderAffected);
                    }
                    if (newsResponseHeaderAffected >= 0) {// 首先先更新Header
                        try {
                            // 先删除该album的旧记录
                            deleteAlbumONews(newsResponseHeader.scenario(), x_parent_cid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        saveAlbumONews(newsResponseHeader, x_parent_cid, lastUpdate);
                    }
                }
            }
        });
    }

    /**
     * 删除指定album的ONEWS
     *
     * @param scenario
     * @param x_cid
     * @return 删除的行数
     */
    public int deleteAlbumONews(ONewsScenario scenario, String x_cid) {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return DB_ERROR;

        ensureTable(db, scenario);
        // Returns the number of child rows removed, or DB_ERROR when the database cannot be
        // opened.
        return db.delete(ONews.TABLE_NAME(scenario), "x_parent_cid=?", new String[]{x_cid});
    }

    /**
     * 将news插入到db中
     */
    public void saveAlbumONews(ONewsResponse newsResponseHeader, String x_parent_cid, String lastUpdateTime) {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return;
        ensureTable(db, newsResponseHeader.scenario());
        // Mutates the passed ONews objects, setting the parent cid and update time on each before
        // it is written with replace-on-clash behaviour.
        for (ONews news : newsResponseHeader.newsList()) {
            // 在插入数据库前设置该news的parentid和parent更新时间
            ONews parentChannel = news.x_parent_cid(x_parent_cid)
                    .lastupdatetime(lastUpdateTime);
            deleteAndinsert(db, newsResponseHeader.scenario(), parentChannel);
        }
    }

    // 切换语言时清空所有表的数据
    public void languageChange() {
        // Every table returned by DbUtils is emptied, the header table included, so the next fetch
        // starts from empty caches.
        clearAllTablesData();
    }
    private void clearAllTablesData() {
        SQLiteDatabase db = this.getDatabase();
        if (db == null) return;
        try {
            List<String> tableListName = DbUtils.getTableNames(db);
            if (tableListName != null && !tableListName.isEmpty()) {
                for (String name : tableListName) {
                    // Runs a raw DELETE per table; any exception stops the loop and is ignored,
                    // leaving the remaining tables untouched.
                    String sql = "DELETE FROM " + name;
                    db.execSQL(sql);
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Assigns the seqs on the calling thread and then posts the header and row writes to
     * DbBackgroundThread. A failed header returns 0 before anything is queued, and a successful
     * one also returns 0.
     */
    public int saveONewsResponseAsync(ONewsResponse newNewsResponse, boolean before) {
        if (!newNewsResponse.header().success()) {
            return 0;
        }
        if (before) {
            // Uses the same numbering as insert_ONewsBefore: a minimum seq of 5 and three items
            // give 2, 3 and 4.
            int anchor = getMinSeq(this.getDatabase(), newNewsResponse.scenario());
            int size = newNewsResponse.newsList().size();
            for (ONews news : newNewsResponse.newsList()) {
                news.x_seq(anchor - size);
                size--;
            }
        } else {
            // Uses the same numbering as insert_ONewsAfter: a maximum seq of 10 and three items
            // give 11, 12 and 13.
            int anchor = getMaxSeq(newNewsResponse.scenario());
            for (ONews news : newNewsResponse.newsList()) {
                anchor++;
                news.x_seq(anchor);
            }
        }
        return insertResponseInBackground(newNewsResponse, before);
    }

    private int insertResponseInBackground(final ONewsResponse newNewsResponse, final boolean before) {
        DbBackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // The header is written first; as in saveONewsResponse, only a -1 from a failed
                // insert stops the news rows.
                long newsResponseHeader = ONewsStorage.this.updateOrInsert_Header(ONewsStorage.this.getDatabase(),
                        newNewsResponse.header());
                if (newsResponseHeader >= 0) {
                    SQLiteDatabase sqLiteDatabase = ONewsStorage.this.getDatabase();
                    // 要更新，检查下是否需要REFRESH这个CACHE(应该从新创建)
                    if (newNewsResponse.header().isNeedReset()) {
                        if (Logger.enabled) {
                            Logger.error("isNeedReset");
                        }
                        // The trim happens before the rows are inserted, but the seqs were
                        // computed earlier on the caller's thread against the untrimmed table.
                        clearCache(newNewsResponse.scenario());
                    }
                    if (before) {
                        // Runs without a transaction, so each row commits as it is written.
                        ONewsStorage.this.insert_ONewsBeforeASync(sqLiteDatabase, newNewsResponse.scenario(), newNewsResponse.newsList(), false);
                    } else {
                        ONewsStorage.this.insert_ONewsAfterAsync(sqLiteDatabase, newNewsResponse.scenario(), newNewsResponse.newsList(), false);
                    }
                }
            }
        });
        // The write has only been queued at this point, so no row count is available.
        return 0;
    }
}
