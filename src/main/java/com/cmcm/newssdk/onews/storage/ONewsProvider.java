/*
 * Serves the SDK's news database through content URIs: each URI path maps to an integer code, and
 * query, insert, update, delete and bulkInsert switch on that code to reach either the
 * response-header table or a per-scenario news table. A scenario is decoded from the URI's query
 * parameters by ONewsProviderBuilder, and its table is created on demand before each access.
 * initUris must run before any matching, since the authority and matcher entries are only
 * registered there; onCreate calls it. Unmatched or unhandled codes leave the default result: null
 * for query and insert, -1 for the counting methods.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.sdk.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ONewsProvider extends ContentProvider {

    /**
     * Stays null until initUris fills it; a non-empty value set beforehand is kept instead of
     * being derived.
     */
    public static String AUTHORITY = null;
    public static Uri AUTHORITY_URI;
    public static Uri URI_NEWS;
    public static Uri URI_RESPONSE_HEADER;
    public static Uri URI_NEWS_SCENARIO;
    public static Uri URI_NEWS_SCENARIO_BEFORE;
    public static Uri URI_NEWS_SCENARIO_AFTER;
    public static Uri URI_NEWS_SCENARIO_CACHE;
    public static Uri URI_NEWS_SCENARIO_NO_BODY;
    public static Uri URI_NEWS_USER_CLEAR;
    public static Uri URI_NEWS_ALBUM;
    /**
     * Volatile so that a thread passing the unlocked first check in initUris also sees the URIs
     * and matcher entries written before the flag.
     */
    private static volatile boolean initialized = false;
    /**
     * A zero-length array that serves only as the monitor for initialization.
     */
    private static byte[] initLock = new byte[0];

    /**
     * Double-checked locking: concurrent first callers serialize on initLock, and only one
     * registers the matcher entries, so UriMatcher never receives the same path twice. Throws
     * NullPointerException only when the authority still has to be derived and context is null.
     */
    public static void initUris(Context context) {

        if (!initialized) {
            synchronized (initLock) {
                if (!initialized) {
                    Logger.log("initUris");
                    if (TextUtils.isEmpty(AUTHORITY)) {
                        if (context == null) {
                            throw new NullPointerException(
                                    "NewsUISdk Context is null,you must init NewsUISdk");
                        } else {
                            // Product id "1021" uses a fixed authority; every other product uses
                            // the host app's package name.
                            if("1021".equals(NewsSdk.INSTANCE.getProductId())){
                                AUTHORITY = "com.cmcm.newssdk.ONewsProvider";
                            }else{
                                AUTHORITY = context.getPackageName();
                            }
                        }
                    }
                    Logger.log("AUTHORITY : " + AUTHORITY);
                    AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
                    URI_NEWS = Uri.withAppendedPath(AUTHORITY_URI, "news");
                    URI_RESPONSE_HEADER = Uri.withAppendedPath(AUTHORITY_URI,
                            "news/header");
                    URI_NEWS_SCENARIO = Uri.withAppendedPath(AUTHORITY_URI,
                            "news/scenario");
                    URI_NEWS_SCENARIO_BEFORE = Uri.withAppendedPath(
                            AUTHORITY_URI, "news/before");
                    URI_NEWS_SCENARIO_AFTER = Uri.withAppendedPath(
                            AUTHORITY_URI, "news/after");
                    URI_NEWS_USER_CLEAR = Uri.withAppendedPath(
                            AUTHORITY_URI, "news/user");
                    URI_NEWS_ALBUM = Uri.withAppendedPath(
                            AUTHORITY_URI, "news/album");
                    URI_NEWS_SCENARIO_CACHE = Uri.withAppendedPath(
                            AUTHORITY_URI, "news/cache");
                    URI_NEWS_SCENARIO_NO_BODY = Uri.withAppendedPath(
                            AUTHORITY_URI, "news/body");

                    uriMatcher.addURI(AUTHORITY, "news", 2);
                    uriMatcher.addURI(AUTHORITY, "news/header", 6);
                    uriMatcher.addURI(AUTHORITY, "news/scenario", 8);
                    uriMatcher.addURI(AUTHORITY, "news/before", 10);
                    uriMatcher.addURI(AUTHORITY, "news/after", 12);
                    uriMatcher.addURI(AUTHORITY, "news/user", 14);
                    uriMatcher.addURI(AUTHORITY, "news/album", 16);
                    uriMatcher.addURI(AUTHORITY, "news/cache", 18);
                    uriMatcher.addURI(AUTHORITY, "news/body", 20);
                    uriMatcher.addURI(AUTHORITY, "news/scenario/deleteheader", 21);

                    // Set last, after every URI and matcher entry is in place, so a thread passing
                    // the unlocked check sees a complete setup.
                    initialized = true;
                }
            }
        }
    }

    /**
     * Shared by all provider instances; it stays empty, matching nothing, until initUris registers
     * the paths.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        Logger.log("provider onCreate");
        // Registering the URIs here makes the provider usable even if nothing else called initUris
        // before the first request.
        ONewsProvider.initUris(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (Logger.enabled)
            Logger.log(uri.toString());

        SQLiteDatabase db = null;
        // Opening the database may throw. Only query catches this, leaving db null so the method
        // returns a null cursor; insert, delete, update and bulkInsert do not.
        try {
            db = ONews_DbHelper.getInstance(this.getContext())
                    .getWritableDatabase();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        if (db == null) {

        } else {
            switch (uriMatcher.match(uri)) {
                case 2:
                    break;
                case 6:
                    ONews_DbUtils.createResponseHeaderTable(db);
                    cursor = queryResponseHeaders(db, selection, selectionArgs);
                    break;
                case 8:
                    // The scenario comes from the "table" parameter, and group, having, order and
                    // limit come from the other query parameters; for example limit=20 passes "20"
                    // as the SQL LIMIT.
                    ONewsScenario scenario = ONewsProviderBuilder.URI_TO_SCENARIO_QUERY(uri);
                    // Each branch that touches a table calls its create method first and only then
                    // reads or writes; the same order repeats in every method below.
                    ONews_DbUtils.createScenarioTable(db, scenario);
                    cursor = queryScenario(db, scenario, selection, selectionArgs,  ONewsProviderBuilder.URI_TO_SCENARIO_PARAMS(uri));
                    break;
                case 10:
                    break;
                case 12:
                    break;
                case 14:
                    break;
                case 16:
                    break;
                case 18:
                    ONewsScenario scenarioParams_cache = ONewsProviderBuilder.URI_TO_SCENARIO(uri);
                    ONews_DbUtils.createScenarioTable(
                            db, scenarioParams_cache);
                    // Returns the cache-size cursor for the scenario decoded with URI_TO_SCENARIO.
                    // The caller's projection and selection are not used.
                    cursor = ONews_DbUtils.queryCacheSize(db, scenarioParams_cache);
                    break;
                case 20:
                    ONewsScenario scenarioParams_nobody = ONewsProviderBuilder.URI_TO_SCENARIO_QUERY(uri);
                    ONews_DbUtils.createScenarioTable(db, scenarioParams_nobody);
                    // The count parameter is parsed to an integer string; a missing or non-numeric
                    // value reaches queryNoBodySize as "".
                    cursor = ONews_DbUtils.queryNoBodySize(db, scenarioParams_nobody, ONewsProviderBuilder.TAG_COUNT(ONewsProviderBuilder.URI_TO_SCENARIO_PARAMS(uri)));
                    break;
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri nu = null;

        if (Logger.enabled)
            Logger.log("insert " + uri.toString());

        SQLiteDatabase db = ONews_DbHelper.getInstance(
                this.getContext()).getWritableDatabase();
        if (db == null) {

        } else {
            switch (uriMatcher.match(uri)) {
                case 2:
                    break;
                case 6:
                    ONews_DbUtils.createResponseHeaderTable(db);
                    // db.insert returns -1 on failure, so the returned URI then ends in /-1 rather
                    // than being null.
                    long id = db.insert("tbl_newsresponseheader", null, values);
                    nu = ContentUris.withAppendedId(URI_RESPONSE_HEADER, id);
                    break;
                case 8:
                    ONewsScenario scenarioParams = ONewsProviderBuilder.URI_TO_SCENARIO(uri);
                    ONews_DbUtils.createScenarioTable(
                            db, scenarioParams);
                    // The target table name is derived from the scenario, so rows land in that
                    // scenario's own table.
                    long recordId = db.insert(ONews.TABLE_NAME(scenarioParams), null,
                            values);
                    nu = ContentUris.withAppendedId(URI_NEWS_SCENARIO,
                            recordId);
                    break;
                default:
                    break;
            }
        }
        return nu;
    }

    private Cursor queryResponseHeaders(SQLiteDatabase db, String selection,
                                        String[] selectionArgs) {
        Cursor cursor = null;

        try {
            cursor = db.query("tbl_newsresponseheader", null, selection,
                    selectionArgs, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    private Cursor queryScenario(SQLiteDatabase db,
                                 ONewsScenario scenarioParams, String selection,
                                 String[] selectionArgs, Map<String, String> sparams) {

        Cursor cursor = null;

        try {
            // Group, having and order may be null from the builder's map, while limit is always a
            // numeric string or "". Any exception is printed and yields a null cursor.
            cursor = db.query(ONews.TABLE_NAME(scenarioParams), null,
                    selection, selectionArgs,  ONewsProviderBuilder.TAG_GROUP(sparams),
                    ONewsProviderBuilder.TAG_HAVING(sparams), ONewsProviderBuilder.TAG_ORDER(sparams),
                    ONewsProviderBuilder.TAG_LIMIT(sparams));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // -1 remains the result for unmatched codes and for codes 6, 10 and 12, which delete
        // nothing.
        int count = -1;

        if (Logger.enabled)
            Logger.log("delete " + uri.toString());

        SQLiteDatabase db = ONews_DbHelper.getInstance(
                this.getContext()).getWritableDatabase();
        if (db == null) {

        } else {
            switch (uriMatcher.match(uri)) {
                case 2:
                    count = deleteAll(db);
                    break;
                case 6:
                    break;
                case 8:
                    ONewsScenario scenarioParams = ONewsProviderBuilder.URI_TO_SCENARIO(uri);
                    ONews_DbUtils.createScenarioTable(
                            db, scenarioParams);
                    // serverReset empties the scenario's table; the result is 1 on success, not
                    // the number of rows removed.
                    count = serverReset(db, scenarioParams);
                    break;
                case 10:
                    break;
                case 12:
                    break;
                case 14:
                    ONewsScenario scenarioParams_clear = ONewsProviderBuilder.URI_TO_SCENARIO(uri);
                    ONews_DbUtils.createScenarioTable(
                            db, scenarioParams_clear);
                    clearByUser(db, scenarioParams_clear);
                    // Fixed at 1 whatever clearByUser changed, since that method reports no count.
                    count = 1;
                    break;
                case 16:
                    ONewsScenario scenario = ONewsProviderBuilder.URI_TO_SCENARIO(uri);
                    ONews_DbUtils.createScenarioTable(db, scenario);
                    // Only this branch forwards the caller's selection to the delete.
                    count = ONews_DbUtils.deleteAlbumONews(db, scenario, selection, selectionArgs);
                    break;
                case 21:
                    ONewsScenario scenario_header = ONewsProviderBuilder.URI_TO_SCENARIO(uri);
                    ONews_DbUtils.createScenarioTable(db, scenario_header);
                    ONews_DbUtils.deleteHeader(db, scenario_header);
                    count = 1;
                    break;
            }
        }

        return count;
    }

    private int deleteAll(SQLiteDatabase db) {
        return ONews_DbUtils.delete(db);
    }

    /**
     * Runs a DELETE with no WHERE clause, removing every row of the scenario's table; returns 1 on
     * success and -1 if execSQL throws.
     */
    public int serverReset(SQLiteDatabase db, ONewsScenario scenarioParams) {
        int count = -1;
        try {
            db.execSQL("DELETE FROM " + ONews.TABLE_NAME(scenarioParams));
            count = 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    /**
     * Passes a null selection, so bodies are nulled across the whole table. It then trims the
     * scenario table with a limit argument of 20 and its album counterpart with -1.
     */
    public void clearByUser(SQLiteDatabase db, ONewsScenario scenarioParams) {
        ONews_DbUtils.updateONewsBodyAsNull(db, scenarioParams, null, null);
        ONews_DbUtils.trimTable(db, scenarioParams, 20);
        ONews_DbUtils.trimTable(db, scenarioParams.toAlbumScenario(), -1);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = -1;

        SQLiteDatabase db = ONews_DbHelper.getInstance(this.getContext()).getWritableDatabase();
        if (db == null) {

        } else {
            // Null or empty input becomes null here, and the method returns -1 without matching
            // the URI.
            List<ONews> news = toOnewsList(values);
            if (news == null || news.isEmpty()) {

            } else {
                switch (uriMatcher.match(uri)) {
                    case 10:
                        ONewsScenario scenarioParams_before = ONewsProviderBuilder.URI_TO_SCENARIO(uri);
                        ONews_DbUtils.createScenarioTable(
                                db, scenarioParams_before);
                        // insert_ONewsBefore receives the table's current minimum seq; the after
                        // branch below receives the maximum instead.
                        count = ONews_DbUtils.insert_ONewsBefore(db, scenarioParams_before,
                                ONews_DbUtils.getMinSeq(db, scenarioParams_before), news, false);
                        break;
                    case 12:
                        ONewsScenario scenarioParams_after = ONewsProviderBuilder.URI_TO_SCENARIO(uri);
                        ONews_DbUtils.createScenarioTable(
                                db, scenarioParams_after);
                        count = ONews_DbUtils.insert_ONewsAfter(db, scenarioParams_after,
                                ONews_DbUtils.getMaxSeq(db, scenarioParams_after), news, false);
                        break;
                    case 16:
                        ONewsScenario scenario = ONewsProviderBuilder.URI_TO_SCENARIO(uri);
                        ONews_DbUtils.createScenarioTable(db, scenario);
                        // The album branch passes no sequence bound; deleteAndinsert gets only the
                        // scenario and the batch.
                        count = ONews_DbUtils.deleteAndinsert(db, scenario, news);
                        break;


                }
            }
        }
        return count;
    }


    /**
     * Converts each ContentValues in order, one ONews per entry; returns null, not an empty list,
     * for null or zero-length input.
     */
    private List<ONews> toOnewsList(ContentValues[] values) {
        if (values == null || values.length == 0) {
            return null;
        }

        List<ONews> lstNews = new ArrayList<ONews>();
        ONews onew;

        for (int i = 0; i < values.length; i++) {
            onew = ONews.fromContentValues(values[i]);
            lstNews.add(onew);
        }
        return lstNews;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = -1;

        if (Logger.enabled)
            Logger.log("update " + uri.toString());

        SQLiteDatabase db = ONews_DbHelper.getInstance(
                this.getContext()).getWritableDatabase();
        if (db == null) {

        } else {
            switch (uriMatcher.match(uri)) {
                case 2:
                    break;
                case 6:
                    ONews_DbUtils.createResponseHeaderTable(db);
                    // For headers, selection and selectionArgs are ignored; only the values decide
                    // what is written.
                    ONewsResponseHeader header = ONewsResponseHeader.fromContentValues(values);
                    count = ONews_DbUtils.updateOrInsert_Header(db, header);
                    break;
                case 8:
                    ONewsScenario params_update = ONewsProviderBuilder.URI_TO_SCENARIO(uri);
                    ONews_DbUtils.createScenarioTable(db,params_update);
                    // Scenario updates apply the caller's values and selection to that scenario's
                    // table.
                    count = ONews_DbUtils.updateONews(db, params_update, values, selection, selectionArgs);
                    break;
                case 10:
                    break;
                case 12:
                    break;
            }
        }
        return count;
    }

}
