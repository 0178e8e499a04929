/*
 * Packs a news scenario into a 4-byte big-endian ByteBuffer holding a reserved zero byte, then
 * category, location and type, and uses its "0x%08x" string as its identity. create and the named
 * factories fill the bytes by absolute index, while set and fromString decode that string back.
 * The Parcelable methods carry the same string, and the content URIs carry it as their table query
 * parameter. An optional supported content-type string travels with the bytes and falls back to
 * the SDK-wide value when unset. The C_ methods rewrite only the category byte of an existing
 * scenario.
 */
package com.cmcm.newssdk.onews.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.storage.ONewsProvider;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻场景, 4字节
 * 0<Cxx><Lx><Ty>
 * Cxx category
 * Lx location
 * Ty type
 */
public class ONewsScenario implements Parcelable {
    // 保留字节, 分类, 位置与类型
    ByteBuffer value = ByteBuffer.allocate(4);
    /**
     * Byte offsets within value. ByteBuffer is big-endian by default, so index 0 is the high byte
     * of getInt: category 0x04, location 0x01 and type 0x01 read as 0x00040101.
     */
    private static final int INDEX_EXTRA = 0;//保留字节座位，固定用0
    private static final int INDEX_CATEGORY = 1;
    private static final int INDEX_LOCATION = 2;
    private static final int INDEX_TYPE = 3;

    /**
     * When null, getSupportedCType falls back to the NewsSdk value. It is copied by the copy
     * constructor and carried through the parcel.
     */
    String mSupportedCType;

    public ONewsScenario() {
    }

    public ONewsScenario(ONewsScenario other) {
        // Copies the four bytes with an absolute int write and read, so neither buffer's position
        // moves. Each instance allocates its own buffer in the field initializer.
        this.value.putInt(0, other.value.getInt(0));
        this.mSupportedCType = other.mSupportedCType;
    }

    public String getStringValue() {
        // asReadOnlyBuffer gives a view with its own position, starting at value's current one, so
        // this relative read does not advance value. It relies on that position being 0, which the
        // absolute puts in create and the flip in set preserve.
        int i = value.asReadOnlyBuffer().getInt();
        return String.format("0x%08x", i);
    }

    protected void setCategory(byte c) {
        value.put(INDEX_CATEGORY, c);
    }

    public String getTypeHexString() {
        // Java's %x prints a byte as unsigned, so a category or type of -1 shows as "0xff".
        return String.format("0x%02x", value.get(INDEX_TYPE));
    }

    public String getLocationHexString() {
        return String.format("0x%02x", value.get(INDEX_LOCATION));
    }

    public String getCategoryHexString() {
        return String.format("0x%02x", value.get(INDEX_CATEGORY));
    }

    public String getCategoryDecString() {
        // %d keeps the sign, so SC_FF gives "-1" here but "0xff" in getCategoryHexString.
        return String.format("%d", value.get(INDEX_CATEGORY));
    }

    public byte getType() {
        return value.get(INDEX_TYPE);
    }

    public byte getLocation() {
        return value.get(INDEX_LOCATION);

    }

    public byte getCategory() {
        return value.get(INDEX_CATEGORY);
    }

    @Override
    public String toString() {
        // The label is always "ONLINE"; only the hex value varies.
        return String.format("[Scenario %s | %s]", getStringValue(), "ONLINE");
    }

    public String hexString() {
        int i = value.asReadOnlyBuffer().getInt();
        // Same value as getStringValue without the prefix, for example "00040101".
        return String.format("%08x", i);
    }

    public static ONewsScenario getScenarioByCategory(byte c) {
        // Fixes type ST_01 and location SL_01: category SC_04 gives 0x00040101.
        ONewsScenario newsScenario = create(ONewsScenarioType.ST_01, ONewsScenarioLocation.SL_01, c);
        if (newsScenario == null) {
            throw new NullPointerException("ONewsScenario can't be null (ONewsScenario create)");
        }
        return newsScenario;
    }

    public static ONewsScenario create(byte type, byte location, byte category) {
        ONewsScenario scenario = new ONewsScenario();
        // Keeping byte 0 at zero keeps the int non-negative, so Integer.decode in set can read
        // back what getStringValue writes. Even the push scenario 0x00ff0003 stays in range.
        scenario.value.put(INDEX_EXTRA, (byte) 0x00);
        scenario.value.put(INDEX_CATEGORY, category);
        scenario.value.put(INDEX_LOCATION, location);
        scenario.value.put(INDEX_TYPE, type);
        return scenario;
    }

    public static ONewsScenario fromString(String scenario) {
        ONewsScenario res = new ONewsScenario();
        res.set(scenario);
        return res;
    }

    public void set(String scenario) {
        // Integer.decode accepts the "0x" hex form that getStringValue produces, as well as
        // decimal. Text it cannot parse, or a value beyond int range, throws
        // NumberFormatException.
        Integer i = Integer.decode(scenario);
        // The relative putInt moves the position to 4; the flip that follows puts it back to 0
        // with limit 4. Without the flip, getStringValue and hexString would find no bytes left
        // and throw BufferUnderflowException.
        value.putInt(i);
        ((Buffer) value).flip();
    }

    public static ONewsScenario getPushScenario() {
        // Type ST_03, location SL_00 and category SC_FF give "0x00ff0003".
        return ONewsScenario.create(ONewsScenarioType.ST_03, ONewsScenarioLocation.SL_00, ONewsScenarioCategory.SC_FF);
    }

    public static ONewsScenario getRelatedScenario(byte category) {
        // Keeps the given category and sets type and location to 0x05: category 0x04 gives
        // 0x00040505.
        return ONewsScenario.create(ONewsScenarioType.ST_05, ONewsScenarioLocation.SL_05, category);
    }

    public ONewsScenario toRelatedScenario() {
        // Carries this scenario's category over: 0x00040101 becomes 0x00040505.
        return ONewsScenario.create(ONewsScenarioType.ST_05, ONewsScenarioLocation.SL_05, this.getCategory());
    }

    public ONewsScenario toAlbumScenario() {
        // Carries the category over with type and location 0x04: 0x00040101 becomes 0x00040404,
        // which isAlbumScenario accepts.
        return ONewsScenario.create(ONewsScenarioType.ST_04, ONewsScenarioLocation.SL_04, this.getCategory());
    }

    public void setSupportedCType(String supportedCType) {
        this.mSupportedCType = supportedCType;
    }

    public String getSupportedCType() {
        // A per-instance value takes precedence over the SDK-wide setting.
        if (mSupportedCType != null) {
            return mSupportedCType;
        } else {
            return NewsSdk.INSTANCE.getSupportedCType();
        }
    }

    public boolean isAlbumScenario() {
        // Only type and location are checked, so the output of toAlbumScenario qualifies whatever
        // its category.
        return (getType() == ONewsScenarioType.ST_04
                && getLocation() == ONewsScenarioLocation.SL_04);
    }

    /**
     * Parcelable
     * */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two strings that the Parcel constructor reads back in this same order. A new
        // field must be added to both at the same position.
        dest.writeString(this.getStringValue());
        dest.writeString(mSupportedCType);
    }

    private ONewsScenario(Parcel _in) {
        // set decodes the hex string into this instance's freshly allocated buffer.
        this.set(_in.readString());
        this.mSupportedCType = _in.readString();
    }

    public static final Creator<ONewsScenario> CREATOR = new Creator<ONewsScenario>() {
        public ONewsScenario createFromParcel(Parcel source) {
            return new ONewsScenario(source);
        }

        public ONewsScenario[] newArray(int size) {
            return new ONewsScenario[size];
        }
    };


    public static List<ONewsScenario> defaultScenarios() {
        List<ONewsScenario> data = new ArrayList<>();
        // The only default is the recommend scenario, 0x00000101.
        data.add(getScenarioByCategory(ONewsScenarioCategory.SC_00));
        return data;
    }
    /**
     * Uri
     * */

    public Uri URI_NEWS_SCENARIO() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/scenario");
        builder.authority(ONewsProvider.AUTHORITY);
        builder.appendQueryParameter("table", getStringValue());
        return builder.build();
    }

    public Uri URI_NEWS_SCENARIO_CLEAR_HEADER() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/scenario/deleteheader");
        builder.authority(ONewsProvider.AUTHORITY);
        builder.appendQueryParameter("table", getStringValue());
        return builder.build();
    }

    public Uri URI_NEWS_SCENARIO_BEFORE() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/before");
        builder.authority(ONewsProvider.AUTHORITY);
        builder.appendQueryParameter("table", getStringValue());
        return builder.build();
    }

    public Uri URI_NEWS_SCENARIO_AFTER() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/after");
        builder.authority(ONewsProvider.AUTHORITY);
        builder.appendQueryParameter("table", getStringValue());
        return builder.build();
    }

    public Uri URI_NEWS_SCENARIO_QUERY(String groupby, String having, String orderby, String limit) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/scenario");
        builder.authority(ONewsProvider.AUTHORITY);
        builder.appendQueryParameter("table", getStringValue());
        // Adds the SQL clause pieces as separate query parameters after table.
        builder.appendQueryParameter("group", groupby);
        builder.appendQueryParameter("having", having);
        builder.appendQueryParameter("order", orderby);
        builder.appendQueryParameter("limit", limit);
        return builder.build();
    }

    public Uri URI_NEWS_USER_CLEAR() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/user");
        builder.authority(ONewsProvider.AUTHORITY);
        builder.appendQueryParameter("table", getStringValue());
        return builder.build();
    }

    public Uri URI_NEWS_SCENARIO_CACHE() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/cache");
        builder.authority(ONewsProvider.AUTHORITY);
        builder.appendQueryParameter("table", getStringValue());
        return builder.build();
    }

    public Uri URI_NEWS_SCENARIO_NO_BODY(int limit) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.path("news/body");
        builder.authority(ONewsProvider.AUTHORITY);
        builder.appendQueryParameter("table", getStringValue());
        // The limit is passed as a decimal string.
        builder.appendQueryParameter("count", String.valueOf(limit));
        return builder.build();
    }

    public Uri URI_NEWS_ALBUM() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("content");
        builder.authority(ONewsProvider.AUTHORITY);
        builder.path("news/album");
        builder.appendQueryParameter("table", getStringValue());
        return builder.build();
    }

    /**
     * Scenario Category
     * */

    public void C_RECOMMEND() {
        // Each C_ setter rewrites only byte 1 through setCategory and leaves type and location as
        // they are: C_SPORT on 0x00000101 gives 0x00040101. Together they cover SC_00 through
        // SC_1D.
        this.setCategory(ONewsScenarioCategory.SC_00);
    }

    public void C_POLITICS() {
        this.setCategory(ONewsScenarioCategory.SC_01);
    }

    public void C_SOCIETY() {
        this.setCategory(ONewsScenarioCategory.SC_02);
    }

    public void C_ENTERTAINMENT() {
        this.setCategory(ONewsScenarioCategory.SC_03);
    }

    public void C_SPORT() {
        this.setCategory(ONewsScenarioCategory.SC_04);
    }

    public void C_MILITARY() {
        this.setCategory(ONewsScenarioCategory.SC_05);
    }

    public void C_TECH() {
        this.setCategory(ONewsScenarioCategory.SC_06);
    }

    public void C_ECONOMICS() {
        this.setCategory(ONewsScenarioCategory.SC_07);
    }

    public void C_AUTO() {
        this.setCategory(ONewsScenarioCategory.SC_08);
    }

    public void C_ESTATE() {
        this.setCategory(ONewsScenarioCategory.SC_09);
    }

    public void C_FASHION() {
        this.setCategory(ONewsScenarioCategory.SC_0A);
    }

    public void C_SEXUALITY() {
        this.setCategory(ONewsScenarioCategory.SC_0B);
    }

    public void C_HEALTH() {
        this.setCategory(ONewsScenarioCategory.SC_0C);
    }

    public void C_EDUCATION() {
        this.setCategory(ONewsScenarioCategory.SC_0D);
    }

    public void C_TOURISM() {
        this.setCategory(ONewsScenarioCategory.SC_0E);
    }

    public void C_INTERNATIONAL() {
        this.setCategory(ONewsScenarioCategory.SC_0F);
    }

    public void C_GAME() {
        this.setCategory(ONewsScenarioCategory.SC_10);
    }

    public void C_PARENTING() {
        this.setCategory(ONewsScenarioCategory.SC_11);
    }

    public void C_HISTORY() {
        this.setCategory(ONewsScenarioCategory.SC_12);
    }

    public void C_EMOTION() {
        this.setCategory(ONewsScenarioCategory.SC_13);
    }

    public void C_CULTURE() {
        this.setCategory(ONewsScenarioCategory.SC_14);
    }

    public void C_CONSTELLATION() {
        this.setCategory(ONewsScenarioCategory.SC_15);
    }

    public void C_LOSE_WEIGHT() {
        this.setCategory(ONewsScenarioCategory.SC_16);
    }

    public void C_LIFESTYLE() {
        this.setCategory(ONewsScenarioCategory.SC_17);
    }

    public void C_FOOD() {
        this.setCategory(ONewsScenarioCategory.SC_18);
    }

    public void C_FUN() {
        this.setCategory(ONewsScenarioCategory.SC_19);
    }

    public void C_TASTE() {
        this.setCategory(ONewsScenarioCategory.SC_1A);
    }

    public void C_FUNNY_STORY() {
        this.setCategory(ONewsScenarioCategory.SC_1B);
    }

    public void C_VIDEOS() {
        this.setCategory(ONewsScenarioCategory.SC_1C);
    }

    public void C_HOT() {
        this.setCategory(ONewsScenarioCategory.SC_1D);
    }
}
