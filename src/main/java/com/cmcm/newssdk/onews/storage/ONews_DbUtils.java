/*
 * Static helpers that keep news items and response headers in SQLite, with one news table per
 * scenario named by ONews.TABLE_NAME. Each news row carries an x_seq number: getMaxSeq and
 * getMinSeq read the current ends of that range, and insert_ONewsBefore and insert_ONewsAfter
 * number a new batch to sit just below or above it, writing each row through deleteAndinsert. Most
 * methods catch exceptions and return a marker value (-1, -2, 0, null or an empty list) instead of
 * throwing, so callers must check results.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.WorkerThread;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.net.DbUtils;
import com.cmcm.newssdk.onews.sdk.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ONews_DbUtils {
    /**
     * These equal the 1 and -1 that delete(SQLiteDatabase) returns for success and failure.
     */
    public static final int DB_DELETE_ALL = 1;
    public static final int DB_ERROR = -1;

    /**
     * Updates only the expiry values of the scenario's header row and inserts the full header only
     * when no row matched. It returns the inserted row id cast to int, -1 if that insert failed,
     * and 0 after an update or a caught exception.
     */
    @WorkerThread
    public static int updateOrInsert_Header(SQLiteDatabase db, ONewsResponseHeader headerData) {
        long rowId = 0;
        try {
            if (db.update("tbl_newsresponseheader", headerData.x_expired_time().toContentValues(), "scenario=?", new String[]{headerData.scenario().getStringValue()}) > 0) {
                if (Logger.DEBUG) {
                    Logger.logDebug(" HEADER UPDATE : " + headerData.scenario());
                }
            } else {
                rowId = db.insert("tbl_newsresponseheader", null, headerData.toContentValues());
                if (Logger.DEBUG) {
                    Logger.logDebug(" HEADER INSERT : " + headerData.scenario());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) rowId;
    }

    /**
     * Reads one row ordered by x_seq descending. A null db, an empty table and a failed query all
     * give 0.
     */
    public static int getMaxSeq(SQLiteDatabase db, ONewsScenario scenario) {
        if (db == null) {
            return 0;
        }
        List<ONews> list = query_ONews(db, scenario, null, null, null, null, null, "x_seq DESC", "1");
        return list.isEmpty() ? 0 : list.get(0).x_seq();
    }

    /**
     * Mirror of getMaxSeq: one row ordered by x_seq ascending, 0 when nothing can be read.
     */
    public static int getMinSeq(SQLiteDatabase db, ONewsScenario scenario) {
        if (db == null) {
            return 0;
        }
        List<ONews> list = query_ONews(db, scenario, null, null, null, null, null, "x_seq ASC", "1");
        return list.isEmpty() ? 0 : list.get(0).x_seq();
    }

    /**
     * Sets x_seq on each item of newsList, which must not be null, and counts items whose
     * deleteAndinsert gave a non-negative row id. Example: pull_minSeq 10 with three items gives
     * 7, 8 and 9.
     */
    public static int insert_ONewsBefore(SQLiteDatabase db, ONewsScenario scenario, int pull_minSeq, List<ONews> newsList, boolean isTransaction) {
        if (db == null) {
            return -1;
        }
        int count = 0;
        try {
            try {
                if (isTransaction) {
                    db.beginTransaction();
                }
                int listSize = newsList.size();
                Iterator<ONews> it = newsList.iterator();
                // Sequence numbers count up to pull_minSeq - 1, in list order
                while (it.hasNext()) {
                    ONews news = it.next();
                    // listSize falls by one each pass, so the offset shrinks from the full list
                    // size down to 1.
                    news.x_seq(pull_minSeq - listSize);
                    if (deleteAndinsert(db, scenario, news) >= 0) {
                        count++;
                    }
                    listSize--;
                }
                if (isTransaction) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                Logger.logStackTrace(e.getStackTrace());
                if (isTransaction) {
                    // Without setTransactionSuccessful, endTransaction rolls the batch back, so
                    // none of the counted rows stay.
                    count = 0; // rolled back
                }
            }
        } catch (Throwable th) {
            if (isTransaction) {
                safeEndTransaction(db);
            }
            throw th;
        }
        if (isTransaction) {
            // If ending the transaction throws, the commit cannot be relied on, so 0 is reported.
            return safeEndTransaction(db) ? count : 0;
        }
        return count;
    }

    /**
     * Numbers items upward from pull_maxSeq + 1 in list order. Example: pull_maxSeq 10 with three
     * items gives 11, 12 and 13. Transaction and count rules match insert_ONewsBefore.
     */
    public static int insert_ONewsAfter(SQLiteDatabase db, ONewsScenario scenario, int pull_maxSeq, List<ONews> newsList, boolean isTransaction) {
        if (db == null) {
            return -1;
        }
        int count = 0;
        try {
            try {
                if (isTransaction) {
                    db.beginTransaction();
                }
                Iterator<ONews> it = newsList.iterator();
                while (it.hasNext()) {
                    ONews news = it.next();
                    pull_maxSeq++;
                    news.x_seq(pull_maxSeq);
                    if (deleteAndinsert(db, scenario, news) >= 0) {
                        count++;
                    }
                }
                if (isTransaction) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isTransaction) {
                    count = 0; // rolled back
                }
            }
        } catch (Throwable th) {
            if (isTransaction) {
                safeEndTransaction(db);
            }
            throw th;
        }
        if (isTransaction) {
            return safeEndTransaction(db) ? count : 0;
        }
        return count;
    }

    /**
     * Opens no transaction and counts only items whose final insert returned a row id above 0.
     */
    public static int deleteAndinsert(SQLiteDatabase db, ONewsScenario scenario, List<ONews> newsList) {
        int count = 0;
        for (ONews news : newsList) {
            long result = deleteAndinsert(db, scenario, news);
            if (result > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Inserts the news; if that fails, deletes the row with the same contentid and inserts again.
     */
    @WorkerThread
    public static long deleteAndinsert(SQLiteDatabase db, ONewsScenario scenario, ONews news) {
        long result = insert(db, scenario, news);
        // delete returns -2 only when it threw, so -2 also marks the case where the first insert
        // worked and no retry is needed.
        int deleted = result == -1 ? delete(db, scenario, news) : -2;
        // A retry runs even if the delete removed no rows. Example: insert gives -1, delete
        // removes one row, and the second insert's row id is returned.
        if (deleted != -2) {
            result = insert(db, scenario, news);
        }
        return result;
    }

    @WorkerThread
    protected static long insert(SQLiteDatabase db, ONewsScenario scenario, ONews news) {
        // SQLiteDatabase.insert also returns -1 on failure, so a thrown error and a refused insert
        // look the same to callers.
        long rowId = -1;
        try {
            rowId = db.insert(ONews.TABLE_NAME(scenario), null, news.toContentValues());
        } catch (Exception e) {
            Logger.logStackTrace(e.getStackTrace());
        }
        return rowId;
    }

    public static int delete(SQLiteDatabase db, ONewsScenario scenario, ONews news) {
        // -2 separates a thrown error from a delete that matched zero rows.
        int rowId = -2;
        try {
            rowId = db.delete(ONews.TABLE_NAME(scenario), "contentid=?", new String[]{news.contentid()});
        } catch (Exception e) {
            Logger.logStackTrace(e.getStackTrace());
        }
        return rowId;
    }

    @WorkerThread
    protected static boolean safeEndTransaction(SQLiteDatabase db) {
        boolean result = false;
        try {
            db.endTransaction();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Delegates with useTransaction set to true.
     */
    @WorkerThread
    protected static List<ONews> query_ONews(SQLiteDatabase db, ONewsScenario scenario, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return query_ONews(db, scenario, columns, selection, selectionArgs, groupBy, having, orderBy, limit, true);
    }

    @WorkerThread
    protected static List<ONews> query_ONews(SQLiteDatabase db, ONewsScenario scenario, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, boolean useTransaction) {
        List<ONews> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Builds one ONews per row through fromCursor. On an exception the rows read so far
            // are returned, and the cursor is closed in every case.
            cursor = db.query(ONews.TABLE_NAME(scenario), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(new ONews().fromCursor(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the number of rows changed, or -1 if update threw.
     */
    public static int updateONews(SQLiteDatabase db, ONewsScenario scenario, ContentValues values, String whereClause, String[] whereArg) {
        int COUNT = -1;
        try {
            COUNT = db.update(ONews.TABLE_NAME(scenario), values, whereClause, whereArg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return COUNT;
    }

    /**
     * Sums bodysize over rows whose body is not empty. The returned cursor must be closed by the
     * caller, and it is null if rawQuery threw. SQL SUM gives NULL when no row matches.
     */
    public static Cursor queryCacheSize(SQLiteDatabase db, ONewsScenario scenario) {
        String select_sql = "select sum(bodysize) from " + ONews.TABLE_NAME(scenario) + " WHERE body != ''";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(select_sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public static Cursor queryNoBodySize(SQLiteDatabase db, ONewsScenario scenario, String count) {
        // Sums bodysize over the count rows with the lowest x_seq whose body is empty. count is
        // joined into the SQL text as it is, so it must be a number in text form.
        String select_sql = "select sum(bodysize) from ( select bodysize from " + ONews.TABLE_NAME(scenario) + " WHERE body = '' ORDER BY x_seq ASC  limit " + count + " )";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(select_sql, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Unlike its neighbours this does not catch exceptions, and a null where_sql deletes every row
     * of the scenario table.
     */
    public static int deleteAlbumONews(SQLiteDatabase db, ONewsScenario scenario, String where_sql, String[] where_args) {
        if (db == null) {
            return -1;
        }
        return db.delete(ONews.TABLE_NAME(scenario), where_sql, where_args);
    }

    public static void updateONewsBodyAsNull(SQLiteDatabase db, ONewsScenario scenario, String whereClause, String[] whereArg) {
        try {
            ContentValues values = new ContentValues();
            // Uses an empty string rather than SQL NULL, which is the value the body = '' and body
            // != '' filters in the size queries test.
            values.put("body", "");
            db.update(ONews.TABLE_NAME(scenario), values, whereClause, whereArg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims the scenario's news table with no selection, so every row is considered.
     */
    public static int trimTable(SQLiteDatabase db, ONewsScenario scenario, int limit) {
        return trimTable(db, ONews.TABLE_NAME(scenario), null, null, null, limit);
    }

    /**
     * Deletes every row from position limit - 1 onward when the table holds more than limit rows.
     */
    protected static int trimTable(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, int limit) {
        if (db == null) {
            return -1;
        }
        // A negative limit is treated as 1.
        if (limit < 0) {
            limit = 1;
        }
        int count = 0;
        Cursor cursor = null;
        try {
            // No orderBy is given, so cursor positions follow SQLite's default row order. Example:
            // 5 rows and limit 3 delete the rows at positions 2, 3 and 4, leaving 2.
            cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
            ArrayList<Integer> ids = new ArrayList<>();
            if (cursor != null && cursor.getCount() > limit) {
                cursor.moveToPosition(limit - 1);
                while (!cursor.isAfterLast()) {
                    ids.add(cursor.getInt(cursor.getColumnIndex("_id")));
                    cursor.moveToNext();
                }
            }
            if (!ids.isEmpty()) {
                for (Integer id : ids) {
                    // delete returns a row count and never a negative number, so count is the
                    // number of ids handled before any exception stopped the loop.
                    if (db.delete(table, "_id=?", new String[]{String.valueOf(id)}) >= 0) {
                        count++;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Empties every table that DbUtils.getTableNames lists and keeps the schemas. No transaction
     * is used, so a failure part way gives -1 with earlier tables already cleared. A null or empty
     * list still gives 1.
     */
    public static int delete(SQLiteDatabase db) {
        if (db == null) {
            return -1;
        }
        int result = -1;
        try {
            List<String> tableNames = DbUtils.getTableNames(db);
            if (tableNames != null) {
                if (!tableNames.isEmpty()) {
                    for (String tableName : tableNames) {
                        db.execSQL("DELETE FROM " + tableName);
                    }
                }
            }
            result = 1;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * With a null db nothing is created and no error is raised.
     */
    public static void createScenarioTable(SQLiteDatabase db, ONewsScenario scenario) {
        if (db != null) {
            ONews.onCreateTable(db, scenario);
        }
    }

    public static void createResponseHeaderTable(SQLiteDatabase db) {
        if (db != null) {
            ONewsResponseHeader.onCreateTable(db);
        }
    }

    /**
     * Removes the header rows for both the scenario and its album scenario. If the first delete
     * throws, the second is skipped, and a null db ends in the caught exception.
     */
    public static void deleteHeader(SQLiteDatabase db, ONewsScenario scenario) {
        try {
            db.delete("tbl_newsresponseheader", "scenario=?", new String[]{scenario.getStringValue()});
            db.delete("tbl_newsresponseheader", "scenario=?", new String[]{scenario.toAlbumScenario().getStringValue()});
        } catch (Exception e) {
            Logger.logStackTrace(e.getStackTrace());
        }
    }
}
