/*
 * Holds the header of a news server response (return code, message, count, offset, ttl, reset flag
 * and extra city data) for one scenario, and moves it between JSON, ContentValues, Cursor rows and
 * the tbl_newsresponseheader SQLite table. fromJSONObject and fromCursor fill the fields, and both
 * run extra(String), which also parses a city out of the extra string. x_expired_time() stamps an
 * absolute expiry from ttl, and isTTL_Expired() later checks it. The scenario must be set before
 * toContentValues, which stores it as a hex string column.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.net.DbUtils;
import com.cmcm.newssdk.onews.sdk.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ONewsResponseHeader {
    /**
     * success() compares ret to this value, so any other code, including the default -1, counts as
     * a failure.
     */
    public static final int RET_SUCC = 0;
    public static final int VERSION = 4;
    public static final String TABLE_NAME = "tbl_newsresponseheader";
    private ONewsScenario scenario;
    /**
     * Starting at -1 makes a header that was never filled, or whose JSON had no ret, report
     * failure.
     */
    private int ret = -1;
    private String msg;
    private int count;
    private String offset;
    private String stime;
    private int ttl;
    private String reset;
    private String upack;
    /**
     * Absolute expiry in epoch milliseconds. It stays 0 until x_expired_time() or a stored row
     * sets it, and isTTL_Expired treats 0 as already expired.
     */
    private long x_expired_time;
    private long lastupdatetime;
    private String extra;//{"cityid":"","cityname":""}
    /**
     * Derived from extra by extra(String) rather than stored in its own column, so it is rebuilt
     * whenever extra is loaded through that setter.
     */
    private ONewsCity servercity;

    public ONewsResponseHeader() {
    }

    public boolean success() {
        return ret() == RET_SUCC;
    }

    public void success(boolean success, String desc) {
        // Only two codes can come out of this: RET_SUCC or -1.
        this.ret = success ? RET_SUCC : -1;
        this.msg = desc;
    }

    public void scenario(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public ONewsScenario scenario() {
        return scenario;
    }

    public ONewsResponseHeader x_expired_time() {
        // ttl is taken as seconds: with ttl 300 at time T the expiry is T + 300000 ms. The value
        // is fixed when this is called, so call it after ttl is set; a later ttl change does not
        // move it.
        this.x_expired_time = this.ttl * 1000 + System.currentTimeMillis();
        return this;
    }

    public ONewsResponseHeader ret(int ret) {
        this.ret = ret;
        return this;
    }

    public int ret() {
        return ret;
    }

    public ONewsResponseHeader msg(String msg) {
        this.msg = msg;
        return this;
    }

    public String msg() {
        return msg;
    }

    public ONewsResponseHeader count(int count) {
        this.count = count;
        return this;
    }

    public int count() {
        return count;
    }

    public ONewsResponseHeader offset(String offset) {
        this.offset = offset;
        return this;
    }

    public String offset() {
        return offset;
    }

    public ONewsResponseHeader stime(String stime) {
        this.stime = stime;
        return this;
    }

    public String stime() {
        return stime;
    }

    public ONewsResponseHeader ttl(int ttl) {
        this.ttl = ttl;
        return this;
    }

    public int ttl() {
        return ttl;
    }

    public ONewsResponseHeader reset(String reset) {
        this.reset = reset;
        return this;
    }

    public boolean isNeedReset() {
        // Only the exact string "1" asks for a reset; null, "" and "0" all give false.
        return "1".equals(reset);
    }

    public ONewsResponseHeader upack(String upack) {
        this.upack = upack;
        return this;
    }

    public String upack() {
        return upack;
    }

    public String extra() {
        return extra;
    }

    public ONewsCity servercity() {
        return servercity;
    }

    public ONewsResponseHeader extra(String extra) {
        this.extra = extra;
        // The raw extra string is kept even when it cannot be parsed. Empty input leaves
        // servercity unchanged. Malformed JSON prints a stack trace and keeps the previous
        // servercity. Missing cityid or cityname keys become "" through optString.
        try {
            if (!TextUtils.isEmpty(extra)) {
                JSONObject jsonObject = new JSONObject(extra);
                servercity = new ONewsCity();
                servercity.setId(jsonObject.optString("cityid"));
                servercity.setDisplayName(jsonObject.optString("cityname"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ONewsResponseHeader fromJSONObject(JSONObject jsonObject) {
        try {
            // The optional fields use opt*, so missing keys become "" or 0 instead of failing.
            msg = jsonObject.optString(Columns.MSG);
            count = jsonObject.optInt(Columns.COUNT);
            offset = jsonObject.optString(Columns.OFFSET);
            stime = jsonObject.optString(Columns.STIME);
            ttl = jsonObject.optInt(Columns.TTL);
            reset = jsonObject.optString(Columns.RESET);
            upack = jsonObject.optString(Columns.UPACK);
            lastupdatetime = jsonObject.optLong(Columns.LASTUPDATETIME);
            // ret uses getInt after all the optional fields. If ret is missing, the JSONException
            // jumps to the catch: the earlier fields stay set, ret keeps its old value and extra
            // is not parsed.
            ret = jsonObject.getInt(Columns.RET);
            extra(jsonObject.optString(Columns.EXTRA));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setTTL(int ttl) {
        this.ttl = ttl;
    }

    /**
     * scenario must be non-null here. x_expired_time is written as it stands, so call
     * x_expired_time() first when a fresh expiry is wanted.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(Columns.RET, ret);
        values.put(Columns.MSG, msg);
        values.put(Columns.COUNT, count);
        values.put(Columns.OFFSET, offset);
        values.put(Columns.STIME, stime);
        values.put(Columns.TTL, ttl);
        values.put(Columns.RESET, reset);
        values.put(Columns.UPACK, upack);
        // The scenario is stored in its hex form, for example "0x00040101", which
        // fromContentValues and fromCursor decode back.
        values.put(Columns.SCENARIO, scenario.getStringValue());
        values.put(Columns.X_EXPIRED_TIME, x_expired_time);
        values.put(Columns.LASTUPDATETIME, lastupdatetime);
        values.put(Columns.EXTRA, extra);
        return values;
    }

    /**
     * values must hold numeric RET, COUNT, TTL, LASTUPDATETIME and X_EXPIRED_TIME, because each is
     * unboxed into a primitive. SCENARIO must be a string that Integer.decode accepts.
     */
    public static ONewsResponseHeader fromContentValues(ContentValues values) {
        ONewsResponseHeader header = new ONewsResponseHeader();
        header.ret(values.getAsInteger(Columns.RET));
        header.msg(values.getAsString(Columns.MSG));
        header.count(values.getAsInteger(Columns.COUNT));
        header.offset(values.getAsString(Columns.OFFSET));
        header.stime(values.getAsString(Columns.STIME));
        header.ttl(values.getAsInteger(Columns.TTL));
        header.reset(values.getAsString(Columns.RESET));
        header.upack(values.getAsString(Columns.UPACK));
        header.scenario(ONewsScenario.fromString(values.getAsString(Columns.SCENARIO)));
        header.lastupdatetime(values.getAsLong(Columns.LASTUPDATETIME));
        // The stored expiry is copied directly; calling x_expired_time() instead would restart it
        // from the current time.
        header.x_expired_time = values.getAsLong(Columns.X_EXPIRED_TIME);
        header.extra(values.getAsString(Columns.EXTRA));
        return header;
    }

    public long lastupdatetime() {
        return lastupdatetime;
    }

    public void lastupdatetime(long lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    /**
     * Reads the row the cursor is currently on, so the caller positions it first. Columns are
     * looked up by name, and a projection that lacks any of them throws IllegalArgumentException.
     */
    public ONewsResponseHeader fromCursor(Cursor cursor) {
        ret = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.RET));
        msg = cursor.getString(cursor.getColumnIndexOrThrow(Columns.MSG));
        count = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.COUNT));
        offset = cursor.getString(cursor.getColumnIndexOrThrow(Columns.OFFSET));
        stime = cursor.getString(cursor.getColumnIndexOrThrow(Columns.STIME));
        ttl = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.TTL));
        reset = cursor.getString(cursor.getColumnIndexOrThrow(Columns.RESET));
        upack = cursor.getString(cursor.getColumnIndexOrThrow(Columns.UPACK));
        upack = cursor.getString(cursor.getColumnIndexOrThrow(Columns.UPACK));
        scenario = ONewsScenario.fromString(cursor.getString(cursor.getColumnIndexOrThrow(Columns.SCENARIO)));
        x_expired_time = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.X_EXPIRED_TIME));
        lastupdatetime = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.LASTUPDATETIME));
        // Goes through the extra setter so servercity is rebuilt from the stored string.
        extra(cursor.getString(cursor.getColumnIndexOrThrow(Columns.EXTRA)));
        return this;
    }

    public static void onCreateTable(SQLiteDatabase db) {
        String creatSql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                Columns._ID + " INTEGER PRIMARY KEY," +
                Columns.RET + " INTEGER," + // 后台返回值
                Columns.MSG + " TEXT," + //返回的消息
                Columns.COUNT + " INTEGER," +
                Columns.OFFSET + " TEXT," +
                Columns.STIME + " TEXT," +
                Columns.TTL + " INTEGER," +
                Columns.RESET + " TEXT," +
                Columns.UPACK + " TEXT," +
                Columns.SCENARIO + " TEXT," +
                Columns.X_EXPIRED_TIME + " LONG," +
                Columns.LASTUPDATETIME + " LONG," +
                Columns.EXTRA + " TEXT);";
        if (Logger.enabled) {
            Logger.log(creatSql);
        }
        // Both steps share one try block: a failure is printed and swallowed, and the index step
        // is skipped if the table statement fails.
        try {
            db.execSQL(creatSql);
            DbUtils.createUniqueIndex(db, TABLE_NAME, TABLE_NAME, Columns.SCENARIO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped whatever the versions are, which loses every cached header; it has
        // to be created again through onCreateTable.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * These names serve as both the SQL column names and the JSON keys in fromJSONObject and
     * toJSONObject, so renaming one changes the schema and the expected JSON field together.
     */
    public interface Columns extends BaseColumns {
        String RET = "ret";
        String MSG = "msg";
        String COUNT = "count";
        String OFFSET = "offset";
        String STIME = "stime";
        String TTL = "ttl";
        String RESET = "reset";
        String UPACK = "upack";
        String SCENARIO = "scenario";
        String X_EXPIRED_TIME = "x_expired_time";
        String LASTUPDATETIME = "lastupdatetime";
        String EXTRA = "extra";
    }

    /**
     * Mirrors toContentValues, except that it puts the scenario object itself rather than its hex
     * string. A JSONException is printed and the partly filled object is still returned.
     */
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(Columns.RET, ret);
            json.put(Columns.MSG, msg);
            json.put(Columns.COUNT, count);
            json.put(Columns.OFFSET, offset);
            json.put(Columns.STIME, stime);
            json.put(Columns.TTL, ttl);
            json.put(Columns.RESET, reset);
            json.put(Columns.UPACK, upack);
            json.put(Columns.SCENARIO, scenario);
            json.put(Columns.X_EXPIRED_TIME, x_expired_time);
            json.put(Columns.LASTUPDATETIME, lastupdatetime);
            json.put(Columns.EXTRA, extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

    public boolean isTTL_Expired() {
        // The check is strict, so a header counts as expired only after its expiry instant has
        // passed. An expiry that was never stamped (0) always reads as expired.
        return System.currentTimeMillis() > x_expired_time;
    }
}
