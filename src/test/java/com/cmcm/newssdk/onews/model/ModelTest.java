/*
 * Checks the news model without a server. ONewsResponse parses a fixed JSON answer into a header
 * and ONews rows. ONews and ONewsResponseHeader round-trip through ContentValues, a cursor and an
 * in-memory SQLite table named after the scenario. Other tests cover ONewsScenario's hex string,
 * parcel and copy, and hex action flags matched against the mask set through NewsSdk. tearDown
 * resets the supported actions after every test so that mask does not carry over.
 */
package com.cmcm.newssdk.onews.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import java.util.Arrays;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.net.DbUtils;
import com.cmcm.newssdk.onews.sdk.SupportedActionBuilder;
import com.cmcm.newssdk.onews.storage.ONews_DbUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news model: server JSON in, database rows out and back, scenarios and the supported actions. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    /**
     * One successful answer with an offset, a ttl of 600 and a city in extra. It holds a single
     * item, c1, with a body and body images that the round-trip test reads back.
     */
    static final String RESPONSE = "{\"ret\":0,\"msg\":\"ok\",\"count\":1,\"offset\":\"o2\",\"stime\":\"1700000000\","
            + "\"ttl\":600,\"reset\":\"1\",\"upack\":\"up1\",\"extra\":{\"cityid\":\"7\",\"cityname\":\"Lyon\"},"
            + "\"data\":[{\"contentid\":\"c1\",\"ctype\":\"0x01\",\"title\":\"First\",\"summary\":\"s\","
            + "\"pubtime\":\"1699999000\",\"display\":\"0x02\",\"images\":[\"http://img/1.jpg\"],\"source\":\"Wire\","
            + "\"originalurl\":\"http://orig/1\",\"url\":\"http://url/1\",\"action\":\"0x02\",\"categories\":[\"3\"],"
            + "\"body\":\"<p>Body</p>\",\"bodyimages\":[\"http://img/b.jpg\"]}]}";

    @After
    public void tearDown() {
        NewsSdk.INSTANCE.setSupportedAction(null);
    }

    @Test
    public void responseJsonBecomesNewsWithHeaderAndCity() {
        ONewsResponse response = new ONewsResponse();
        response.scenario(ONewsScenario.create((byte) 1, (byte) 1, (byte) 3));
        response.fromJson(RESPONSE);

        assertTrue(response.header().success());
        assertEquals("o2", response.header().offset());
        assertEquals("Lyon", response.header().servercity().getDisplayName());
        assertEquals(1, response.newsList().size());
        ONews news = response.newsList().get(0);
        assertEquals("c1", news.contentid());
        assertEquals("First", news.title());
        assertEquals("http://img/1.jpg", news.imagesList().get(0));
        // The item JSON has no stime of its own; the value comes from the answer's header.
        assertEquals("1700000000", news.stime());
    }

    @Test
    public void failedAnswerKeepsNoNews() {
        ONewsResponse response = new ONewsResponse();
        // ret 1 marks failure. With no data array, newsList is still an empty list, not null.
        response.fromJson("{\"ret\":1,\"msg\":\"bad\",\"stime\":\"1\"}");
        assertFalse(response.header().success());
        assertTrue(response.newsList().isEmpty());
    }

    @Test
    public void newsRowRoundTripsThroughTheScenarioTable() {
        ONewsScenario scenario = ONewsScenario.create((byte) 1, (byte) 1, (byte) 3);
        ONewsResponse response = new ONewsResponse();
        response.fromJson(RESPONSE);
        // A null cursor factory gives an in-memory database that lives only for this test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        ONews.onCreateTable(db, scenario);
        // The row written here includes body and bodyimages, which the cursor read below checks.
        db.insert(ONews.TABLE_NAME(scenario), null, response.newsList().get(0).toContentValues());

        Cursor cursor = db.query(ONews.TABLE_NAME(scenario), null, null, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        ONews read = new ONews().fromCursor(cursor);
        cursor.close();
        assertEquals("c1", read.contentid());
        assertEquals("<p>Body</p>", read.body());
        assertEquals("http://img/b.jpg", read.bodyimagesList().get(0));

        // a list stored at once counts its rows
        ONews second = ONews.fromContentValues(response.newsList().get(0).toContentValues());
        // contentid(...) sets the id and returns the same object. Two rows, c2 and c3, go in, and
        // the call returns their count of 2.
        assertEquals(2, ONews_DbUtils.deleteAndinsert(db, scenario, Arrays.asList(read.contentid("c2"), second.contentid("c3"))));

        assertTrue(DbUtils.getTableNames(db).contains(ONews.TABLE_NAME(scenario)));
        // Upgrading from version 1 to 2 drops the scenario table.
        ONews.onUpgradeTable(db, 1, 2);
        assertFalse(DbUtils.getTableNames(db).contains(ONews.TABLE_NAME(scenario)));
    }

    @Test
    public void matchNewsKeepsItsScoresAndItsCommentFlag() throws Exception {
        String match = "{\"contentid\":\"m1\",\"ctype\":\"0x01\",\"title\":\"Final\",\"summary\":\"s\",\"pubtime\":\"1\","
                + "\"display\":\"0x02\",\"url\":\"http://url/m1\",\"action\":\"0x02\",\"commentcount\":\"5\","
                + "\"cancomment\":\"0\",\"info\":{\"status\":\"live\",\"name1\":\"Lyon\",\"score1\":\"2\"}}";
        // commentcount and cancomment stay strings. The info object becomes the match features,
        // which survive the ContentValues round trip.
        ONews news = new ONews().fromJSONObject(new JSONObject(match));
        assertEquals("5", news.toJSONObject().getString("commentcount"));
        assertEquals("0", news.toJSONObject().getString("cancomment"));
        assertEquals("Lyon", ONews.fromContentValues(news.toContentValues()).getMatchFeatures().name1());
    }

    @Test
    public void headerRowKeepsItsExtra() {
        ONewsResponse response = new ONewsResponse();
        response.scenario(ONewsScenario.create((byte) 1, (byte) 1, (byte) 3));
        response.fromJson(RESPONSE);
        // The servercity taken from extra is kept in the header's ContentValues, so id 7 reads
        // back.
        ONewsResponseHeader read = ONewsResponseHeader.fromContentValues(response.header().toContentValues());
        assertEquals("7", read.servercity().getId());
    }

    @Test
    public void scenarioIsFourBytesAndSurvivesStringAndParcel() {
        ONewsScenario scenario = ONewsScenario.create((byte) 1, (byte) 1, (byte) 0x32);
        // The four bytes print as eight hex digits: 00, then the category 32, then the two bytes
        // 01 01.
        assertEquals("0x00320101", scenario.getStringValue());
        assertEquals(0x32, ONewsScenario.fromString("0x00320101").getCategory());

        Parcel parcel = Parcel.obtain();
        scenario.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ONewsScenario copy = ONewsScenario.CREATOR.createFromParcel(parcel);
        assertEquals(scenario.getStringValue(), copy.getStringValue());
        // Changing the copy's category leaves the original at 0x32, so the copy constructor does
        // not share state.
        ONewsScenario other = new ONewsScenario(scenario);
        other.setCategory((byte) 3);
        assertEquals(0x32, scenario.getCategory());
        // The related scenario keeps the category and sets both low bytes to 05.
        assertEquals("0x00320505", scenario.toRelatedScenario().getStringValue());
    }

    @Test
    public void actionsAreHexFlagsMatchedAgainstTheSupportedMask() {
        NewsSdk.INSTANCE.setSupportedAction(new SupportedActionBuilder().addSupportedType(0x02).addSupportedType(0x08));
        // The flags are combined: 0x02 | 0x08 gives 0x0a.
        assertEquals("0x0a", NewsSdk.INSTANCE.getSupportedActionAsString());
        assertTrue(ONewsSupportAction.isSupportAction("0x08"));
        assertFalse(ONewsSupportAction.isSupportAction("0x10"));
        // Zero matches no flag, so 0x0 is unsupported.
        assertFalse(ONewsSupportAction.isSupportAction("0x0"));
        // action parses the hex string regardless of the mask: 0x1a is 26.
        assertEquals(0x1a, ONewsSupportAction.action("0x1a"));
    }
}
