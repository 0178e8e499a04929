/*
 * Models one news item and converts it between four forms: a server JSON object (fromJSONObject
 * and toJSONObject), a ContentValues row (toContentValues and fromContentValues), a database
 * Cursor row (fromCursor), and Java serialization. List-like fields are held twice: as the raw
 * JSON array text that goes into the table, and as a parsed ArrayList that the setters and readers
 * keep in step through createJsonArray or createArrayFromJson. On each load path, extension
 * objects named by ONewsFuncSupport are created, filled and kept in the features SparseArray keyed
 * by class hash code, and on each write path they add their own data after the fixed fields. The
 * static table methods create one table per scenario under a shared prefix and drop every such
 * table on upgrade.
 */
package com.cmcm.newssdk.onews.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.cmcm.newssdk.onews.net.DbUtils;
import com.cmcm.newssdk.onews.sdk.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ONews implements Serializable {

	private static final long serialVersionUID = 7981560250804078637L;

	/**
	 * 数据库版本号要填，以便升级数据库
	 */
	public static final int VERSION = 27;
	/**
	 * Every per-scenario table name begins with this prefix, and onUpgradeTable uses it to find
	 * the tables to drop, so changing it would leave tables made under the old prefix in place.
	 */
	public static final String TABLE_NAME_PREFIX = "tbl_onews__";

	public static final int STATUS_INIT = 0;
	/**
	 * STATUS_OFFLINE and STATUS_BOOKMARK share the value 1 but are compared against different
	 * fields, x_offline and x_bookmark, so they do not clash.
	 */
	public static final int STATUS_OFFLINE = 1;
	public static final int STATUS_BOOKMARK = 1;
	/**
	 * toString(int) checks for this mode only; any other mode value prints the full JSON form.
	 */
	public static final int PRINT_MODE_LESS = 0;

	/**
	 * isRead compares isread with this value, so the default 0 and any other number count as
	 * unread.
	 */
	public static final int STATUS_READ = 1;

	/**
	 * Appends the scenario's hexString to the prefix, which gives each scenario its own table; a
	 * null scenario throws NullPointerException here.
	 */
	public static String TABLE_NAME(ONewsScenario scenario) {
		return TABLE_NAME_PREFIX + scenario.hexString();
	}

	/**
	 * The x_ fields and isread are never read by fromJSONObject; they reach an object only through
	 * their setters and the ContentValues and Cursor paths, although toJSONObject writes them out.
	 */
	private int x_bookmark = 0;
	private int x_offline = 0;
	private int x_stimes = 0;
	private int x_ctimes = 0;
	private int x_seq = 0;
	private int isread = 0;
	private int duration = 0;
	/**
	 * Holds JSON object text from which getVideo_id and getVid extract single keys on demand; an
	 * empty string yields empty values.
	 */
	private String misc = "";

	private String titlebg = "";
	private String icon = "";
	private String borderimg = "";
	private String tag = "";
	private String clicktitle = "";
	private String clicktype = "";
	private String clickparam = "";

	/**
	 * canComment treats only "1" as true. fromJSONObject falls back to "1" when the key is
	 * missing, and the ContentValues and Cursor paths also fall back to it when the stored value
	 * is empty.
	 */
	private String cancomment = "1";
	/**
	 * Stored as JSON object text; toJSONObject parses it back into a nested object whenever it is
	 * non-empty.
	 */
	private String info = "";
	private String screen_image = "";

	/**
	 * 普通字段
	 */
	private String contentid;
	private String ctype;
	private String title;
	private String author;
	private String summary;
	private String pubtime;
	private String display;
	private String images;
	/**
	 * Each ...List field mirrors its text field. The setters and fromCursor rebuild it with
	 * createJsonArray, which never returns null, but fromJSONObject leaves it untouched when the
	 * key is absent, so on a fresh object it can still be null.
	 */
	private ArrayList<String> imagesList;
	private String source;
	private String originalurl;
	private String url;
	private String action;
	private String comments;
	private ArrayList<String> commentsList;
	private String keywords;
	private ArrayList<String> keywordsList;
	private String categories;
	private ArrayList<String> categoriesList;
	private String newsyscore;
	private String socialscore;
	private String eroticscore;
	private String clickcount;
	private String likecount;
	private String dislikecount;
	private String sharecount;
	private String commentcount;
	private String cpid;
	/**
	 * cpack不解析成JSON
	 */
	private String cpack;

	private String body;
	private String bodyimages;
	private ArrayList<String> bodyimagesList;
	private String headimage;
	private long bodysize;
	/**
	 * transient, so Java serialization skips it and a deserialized object has it null;
	 * toContentValues and toJSONObject check for null before iterating. Keys are the hash codes of
	 * the extension classes.
	 */
	private transient SparseArray<ONewsFunction> features = new SparseArray<ONewsFunction>();

	private int flag;
	private int stick;
	/**
	 * An absolute time in seconds since the epoch: fromJSONObject turns the server's relative
	 * value into this form, and isStick compares it with the current time.
	 */
	private long stickttl;
	private String data;
	private ArrayList<String> dataList;
	private String bodyvideos;
	private ArrayList<String> bodyvideosList;
	private String dtitle;
	private String editortag;
	private ArrayList<String> editortagList;
	private String pulltime;
	/**
	 * null means the key has not been looked up yet; getVideo_id and getVid fill these from misc
	 * on first use.
	 */
	private String video_id = null;
	private int bodyimgcnt = 0;
	private String vid = null;

	private String x_parent_cid;

	private String stime;

	private String lastupdatetime;

	/**
	 * Cache for dataNewsesList. It is built once from dataList and is not cleared when data(...)
	 * is called again.
	 */
	ArrayList<ONews> newsList = null;

	/**
	 * Set and returned only through json(...); none of the conversions here read or write it.
	 */
	JSONObject dataJson;

	public void json(JSONObject json) {
		this.dataJson = json;
	}

	public JSONObject json() {
		return dataJson;
	}

	public String getScreen_image() {
		return screen_image;
	}

	public void setScreen_image(String screen_image) {
		this.screen_image = screen_image;
	}

	public void setMatchInfo(String info) {
		this.info = info;
	}

	public String getMatchInfo() {
		return info;
	}

	/**
	 * Uses the same key the load paths use when they store a feature, so the result is the
	 * ONewsMatch instance created for this item, or null when no such feature was loaded.
	 */
	public ONewsMatch getMatchFeatures() {
		return (ONewsMatch) features.get(ONewsMatch.class.hashCode());
	}

	/**
	 * Uses a string comparison, so null, "0" or any text other than "1" disables comments.
	 */
	public boolean canComment() {
		return "1".equals(this.cancomment);
	}

	public void canComment(String cancomment) {
		this.cancomment = cancomment;
	}

	public String getTitlebg() {
		return titlebg;
	}

	public void setTitlebg(String titlebg) {
		this.titlebg = titlebg;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBorderimg() {
		return borderimg;
	}

	public void setBorderimg(String borderimg) {
		this.borderimg = borderimg;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getClicktitle() {
		return clicktitle;
	}

	public void setClicktitle(String clicktitle) {
		this.clicktitle = clicktitle;
	}

	public String getClicktype() {
		return clicktype;
	}

	public void setClicktype(String clicktype) {
		this.clicktype = clicktype;
	}

	public String getClickparam() {
		return clickparam;
	}

	public void setClickparam(String clickparam) {
		this.clickparam = clickparam;
	}

	public String getMisc() {
		return misc;
	}

	public void setMisc(String misc) {
		this.misc = misc;
	}

	/**
	 * Parses misc only on the first call and caches the result, including "" when misc is empty or
	 * invalid, so a later setMisc does not change what this returns.
	 */
	public String getVideo_id() {
		if (video_id != null) {
			return video_id;
		} else {
			video_id = getJsonValue(misc, "video_id");
		}
		return video_id;
	}

	public String getVid() {
		if (vid != null) {
			return vid;
		} else {
			vid = getJsonValue(misc, "vid");
		}
		return vid;
	}

	/**
	 * Returns "" when data is null or empty, when it is not valid JSON (the stack trace is
	 * printed), when it is an empty object, or when the key is absent, because optString falls
	 * back to "". For misc = {"vid":"42"} and key "vid" the result is "42".
	 */
	private String getJsonValue(String data, String key) {

		if (TextUtils.isEmpty(data)) {
			return "";
		}

		String result = "";
		try {
			JSONObject json = new JSONObject(data);
			if (json.length() == 0) {
				result = "";
			} else {
				result = json.optString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public int getBodyimgcnt() {
		return bodyimgcnt;
	}

	public void setBodyimgcnt(int bodyimgcnt) {
		this.bodyimgcnt = bodyimgcnt;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public ONews x_stimes(int x_stimes) {
		this.x_stimes = x_stimes;
		return this;
	}

	public int x_stimes() {
		return this.x_stimes;
	}

	public ONews x_ctimes(int x_ctimes) {
		this.x_ctimes = x_ctimes;
		return this;
	}

	public int x_ctimes() {
		return this.x_ctimes;
	}

	public ONews x_seq(int x_seq) {
		this.x_seq = x_seq;
		return this;
	}

	public int x_seq() {
		return this.x_seq;
	}

	/**
	 * Fluent setters like this one return this, so fromContentValues can chain them.
	 */
	public ONews contentid(String contentid) {
		this.contentid = contentid;
		return this;
	}

	public String contentid() {
		return this.contentid;
	}

	public ONews ctype(String ctype) {
		this.ctype = ctype;
		return this;
	}

	public String ctype() {
		return this.ctype;
	}

	public ONews title(String title) {
		this.title = title;
		return this;
	}

	public String title() {
		return this.title;
	}

	public ONews author(String author) {
		this.author = author;
		return this;
	}

	public String author() {
		return this.author;
	}

	public ONews summary(String summary) {
		this.summary = summary;
		return this;
	}

	public String summary() {
		return this.summary;
	}

	public ONews pubtime(String pubtime) {
		this.pubtime = pubtime;
		return this;
	}

	public String pubtime() {
		return this.pubtime;
	}

	public ONews display(String display) {
		this.display = display;
		return this;
	}

	public String display() {
		return this.display;
	}

	// images 为数据库存储的实体字段
	public ONews images(String images) {
		this.images = images;
		imagesList = createJsonArray(images);
		return this;
	}

	public String images() {
		return this.images;
	}

	// imagesList 为非数据库字段
	public ArrayList<String> imagesList() {

		return imagesList;
	}

	public ONews source(String source) {
		this.source = source;
		return this;
	}

	public String source() {
		return this.source;
	}

	public ONews originalurl(String originalurl) {
		this.originalurl = originalurl;
		return this;
	}

	public String originalurl() {
		return this.originalurl;
	}

	public ONews url(String url) {
		this.url = url;
		return this;
	}

	public String url() {
		return this.url;
	}

	public ONews action(String action) {
		this.action = action;
		return this;
	}

	public String action() {
		return this.action;
	}

	/**
	 * Like images(...), this reparses commentsList from the new text.
	 */
	public ONews comments(String comments) {
		this.comments = comments;
		commentsList = createJsonArray(comments);
		return this;
	}

	public String comments() {
		return comments;
	}

	public ArrayList<String> commentsList() {

		return commentsList;
	}

	public ONews keywords(String keywords) {
		this.keywords = keywords;
		keywordsList = createJsonArray(keywords);
		return this;
	}

	public String keywords() {
		return this.keywords;
	}

	public ArrayList<String> keywordsList() {

		return keywordsList;
	}

	// categories 保存JSONArray 字段
	public ONews categories(String categories) {
		this.categories = categories;
		categoriesList = createJsonArray(categories);
		return this;
	}

	public String categories() {
		return this.categories;
	}

	// categories 保存JSONArray
	// 字段解析出来成ArrayList,用于提供的接口方法，但不单独存表,或create table.
	// 同 keywordsList 方法
	public ArrayList<String> categoriesList() {
		return categoriesList;
	}

	public ONews newsyscore(String newsyscore) {
		this.newsyscore = newsyscore;
		return this;
	}

	public String newsyscore() {
		return this.newsyscore;
	}

	public ONews socialscore(String socialscore) {
		this.socialscore = socialscore;
		return this;
	}

	public String socialscore() {
		return this.socialscore;
	}

	public ONews eroticscore(String eroticscore) {
		this.eroticscore = eroticscore;
		return this;
	}

	public String eroticscore() {
		return this.eroticscore;
	}

	public ONews clickcount(String clickcount) {
		this.clickcount = clickcount;
		return this;
	}

	public String clickcount() {
		return this.clickcount;
	}

	public ONews likecount(String likecount) {
		this.likecount = likecount;
		return this;
	}

	public String likecount() {
		return this.likecount;
	}

	public ONews dislikecount(String dislikecount) {
		this.dislikecount = dislikecount;
		return this;
	}

	public String dislikecount() {
		return this.dislikecount;
	}

	public ONews sharecount(String sharecount) {
		this.sharecount = sharecount;
		return this;
	}

	public String sharecount() {
		return this.sharecount;
	}

	public ONews commentcount(String commentcount) {
		this.commentcount = commentcount;
		return this;
	}

	public String commentcount() {
		return this.commentcount;
	}

	public ONews cpack(String cpack) {
		this.cpack = cpack;
		return this;
	}

	public String cpack() {
		return this.cpack;
	}

	public ONews body(String body) {
		this.body = body;
		return this;
	}

	public String body() {
		return this.body;
	}

	public ONews bodyimages(String bodyimages) {
		this.bodyimages = bodyimages;
		bodyimagesList = createJsonArray(bodyimages);
		return this;
	}

	public String bodyimages() {
		return this.bodyimages;
	}

	// bodyimages 保存JSONArray
	// 字段解析出来成ArrayList,用于提供的接口方法，但不单独存表,或create table.
	// 同 keywordsList 方法
	public ArrayList<String> bodyimagesList() {
		return bodyimagesList;
	}

	public ONews headimage(String headimage) {
		this.headimage = headimage;
		return this;
	}

	public String headimage() {

		return this.headimage;
	}

	public long bodysize() {
		return this.bodysize;
	}

	public void bodysize(long bodysize) {
		this.bodysize = bodysize;
	}

	public void flag(int flag) {
		this.flag = flag;
	}

	public int flag() {
		return this.flag;
	}

	/**
	 * True only while stick is 1 and the current time in seconds has not passed stickttl. If
	 * stickttl is 8600, the item counts as stuck at second 8600 and stops at 8601; any stick value
	 * other than 1 gives false.
	 */
	public boolean isStick() {
		boolean stickenable = true;
		if (this.stick == 1) {
			if (System.currentTimeMillis() / 1000 > this.stickttl) {
				stickenable = false;
			}
		} else {
			stickenable = false;
		}
		return stickenable;
	}

	public void stick(int stick) {
		this.stick = stick;
	}

	public int stick() {
		return this.stick;
	}

	public void stickttl(long stickttl) {
		this.stickttl = stickttl;
	}

	public long stickttl() {
		return this.stickttl;
	}

	/**
	 * Unlike the fluent setters this returns nothing, and it leaves the newsList cache built from
	 * earlier data untouched.
	 */
	public void data(String data) {
		this.data = data;
		dataList = createJsonArray(data);
	}

	public String data() {
		return this.data;
	}

	public ArrayList<String> dataList() {
		return dataList;
	}

	/**
	 * Lazily turns each dataList entry into a nested ONews by parsing it as a JSON object. The
	 * first entry that fails to parse ends the loop, and the partial list stays cached. The result
	 * is null when dataList is null or empty.
	 */
	public ArrayList<ONews> dataNewsesList() {
		if (newsList == null && dataList != null && dataList.size() > 0) {
			newsList = new ArrayList<>();
			try {
				for (String item : dataList) {
					JSONObject datajson = new JSONObject(item);
					newsList.add(new ONews().fromJSONObject(datajson));
				}
			} catch (JSONException e) {
				Logger.error("dataNewsesList", Log.getStackTraceString(e));
			}
		}

		return newsList;
	}

	public void bodyvideos(String bodyvideos) {
		this.bodyvideos = bodyvideos;
		bodyvideosList = createJsonArray(bodyvideos);
	}

	public String bodyvideos() {
		return bodyvideos;
	}

	public ArrayList<String> bodyvideosList() {
		return bodyvideosList;
	}

	public void dtitle(String dtitle) {
		this.dtitle = dtitle;
	}

	public String dtitle() {
		return this.dtitle;
	}

	public int x_bookmark() {
		return this.x_bookmark;
	}

	public void x_bookmark(int x_bookmark) {
		this.x_bookmark = x_bookmark;
	}

	/**
	 * Compares with STATUS_BOOKMARK, so any x_bookmark value other than 1 counts as not
	 * bookmarked.
	 */
	public boolean isBookmark() {
		return this.x_bookmark == STATUS_BOOKMARK;
	}

	public int x_offline() {

		return x_offline;
	}

	public void x_offline(int x_offline) {
		this.x_offline = x_offline;
	}

	public boolean isOffline() {
		return this.x_offline == STATUS_OFFLINE;
	}

	public String stime() {
		return this.stime;
	}

	public void stime(String stime) {
		this.stime = stime;
	}

	public void isread(int isread) {
		this.isread = isread;
	}

	public boolean isRead() {
		return isread == STATUS_READ;
	}

	public ONews x_parent_cid(String cid) {
		this.x_parent_cid = cid;
		return this;
	}

	public ONews lastupdatetime(String lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
		return this;
	}

	public String lastupdatetime() {

		return lastupdatetime;
	}

	public ONews cpid(String cpid) {
		this.cpid = cpid;
		return this;
	}

	public ONews editortag(String editortag) {
		this.editortag = editortag;
		editortagList = createJsonArray(editortag);
		return this;
	}

	public String editortag() {
		return this.editortag;
	}

	public ArrayList<String> editortagList() {
		return this.editortagList;
	}

	public ONews pulltime(String pulltime) {
		this.pulltime = pulltime;
		return this;
	}

	public String pulltime() {
		return this.pulltime;
	}

	public String cpid() {
		return this.cpid;
	}

	/**
	 * Fills this object from a server item and returns it for chaining. Fields are assigned in
	 * order, so when a required key is missing the JSONException is printed and the object keeps
	 * the fields assigned before that key, while the later fields and all features stay at their
	 * earlier values.
	 */
	public ONews fromJSONObject(JSONObject jo) {

		try {
			// getString makes contentid, ctype, title, summary, pubtime, display, url and action
			// required; every other key is read with an opt method and falls back to "" or 0.
			contentid = jo.getString("contentid");
			ctype = jo.getString("ctype");
			title = jo.getString("title");
			author = jo.optString("author");
			summary = jo.getString("summary");
			pubtime = jo.getString("pubtime");
			display = jo.getString("display");
			cpid = jo.optString("cpid");

			// An absent or non-array "images" leaves both images and imagesList unchanged, and the
			// same holds for comments, keywords, categories, data and bodyvideos below.
			JSONArray imagesArray = jo.optJSONArray("images");
			if (imagesArray != null) {
				images = imagesArray.toString();
				imagesList = createArrayFromJson(imagesArray);
			}

			source = jo.optString("source");
			originalurl = jo.optString("originalurl");
			url = jo.getString("url");
			action = jo.getString("action");

			JSONArray commentsArray = jo.optJSONArray("comments");
			if (commentsArray != null) {
				comments = commentsArray.toString();
				commentsList = createArrayFromJson(commentsArray);
			}

			JSONArray keywordsArray = jo.optJSONArray("keywords");
			if (keywordsArray != null) {
				keywords = keywordsArray.toString();
				keywordsList = createArrayFromJson(keywordsArray);
			}

			JSONArray categoriesArray = jo.optJSONArray("categories");
			if (categoriesArray != null) {
				categories = categoriesArray.toString();
				categoriesList = createArrayFromJson(categoriesArray);
			}

			newsyscore = jo.optString("newsyscore");
			socialscore = jo.optString("socialscore");
			eroticscore = jo.optString("eroticscore");
			clickcount = jo.optString("clickcount");
			likecount = jo.optString("likecount");
			dislikecount = jo.optString("dislikecount");
			sharecount = jo.optString("sharecount");
			commentcount = jo.optString("commentcount");
			cpack = jo.optString("cpack");
			body = jo.optString("body");

			// String.valueOf turns a missing array into the text "null", which createJsonArray
			// maps to an empty list, so bodyimagesList is always non-null after this line.
			bodyimages = String.valueOf(jo.optJSONArray("bodyimages"));
			bodyimagesList = createJsonArray(bodyimages);
			headimage = jo.optString("headimage");
			String bodysizeStr = jo.optString("bodysize");
			// Long.valueOf throws NumberFormatException for non-numeric text; that exception is
			// not among the ones caught below, so it leaves this method.
			if (!TextUtils.isEmpty(bodysizeStr)) {
				bodysize = Long.valueOf(bodysizeStr);
			}

			flag = jo.optInt("flag");

			stick = jo.optInt("stick");

			// The server sends a relative lifetime in seconds. With stickttl 3600 received at
			// second 5000, the stored value becomes 8600; a non-stuck item stores 0.
			if (stick == 1) {
				stickttl = jo.optLong("stickttl")
						+ System.currentTimeMillis() / 1000;
			} else {
				stickttl = 0;
			}

			JSONArray dataArray = jo.optJSONArray("data");
			if (dataArray != null) {
				data = dataArray.toString();
				dataList = createArrayFromJson(dataArray);
			}

			JSONArray bodyvideosArray = jo.optJSONArray("bodyvideos");
			if (bodyvideosArray != null) {
				bodyvideos = bodyvideosArray.toString();
				// Reparses the array's own text, which yields the same items that
				// createArrayFromJson would return.
				bodyvideosList = createJsonArray(bodyvideos);
			}

			dtitle = jo.optString("dtitle");

			// editortag arrives as a plain string field, and createJsonArray expects array text;
			// anything that is not a JSON array prints the parse error and gives an empty list.
			editortag = jo.optString("editortag");
			editortagList = createJsonArray(editortag);

			pulltime = jo.optString("pulltime");

			duration = jo.optInt("duration", 0);
			bodyimgcnt = jo.optInt("bodyimgcnt", 0);
			misc = jo.optString("misc");

			titlebg = jo.optString("titlebg");
			icon = jo.optString("icon");
			borderimg = jo.optString("borderimg");
			tag = jo.optString("tag");
			clicktitle = jo.optString("clicktitle");
			clicktype = jo.optString("clicktype");
			clickparam = jo.optString("clickparam");
			cancomment = jo.optString("cancomment", "1");
			info = jo.optString("info");
			screen_image = jo.optString("screen_image");

			// Asks ONewsFuncSupport which extension classes apply to this JSON, creates each one
			// by reflection and lets it read the same object. The outer loop repeats that query
			// once per entry in supportfuns, and put replaces by key, so each class ends up with
			// one instance in features.
			Class clazz;
			for (int i = 0; i < ONewsFuncSupport.supportfuns.size(); i++) {
				ArrayList<Class<? extends ONewsFunction>> featureCls = ONewsFuncSupport
						.supportFunc(jo);
				if (featureCls != null && featureCls.size() > 0) {
					for (int j = 0; j < featureCls.size(); j++) {
						clazz = featureCls.get(j);
						ONewsFunction feature = (ONewsFunction) clazz
								.newInstance();
						feature.fromJSONObject(this, jo);
						features.put(clazz.hashCode(), feature);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			// Reflection failures are rethrown unchecked, unlike JSON errors, which only print and
			// return the partly filled object.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

		return this;
	}

	/******************************************************************************************
	 * 以下方法为Contentvalues 转化 部分
	 ******************************************************************************************/
	public ContentValues toContentValues() {
		// Every key comes from Columns, the same names the CREATE TABLE statement uses. List
		// fields go in as their JSON text, not as the parsed lists.
		ContentValues cv = new ContentValues();

		cv.put(Columns.CONTENTID, contentid);
		cv.put(Columns.CTYPE, ctype);
		cv.put(Columns.TITLE, title);
		cv.put(Columns.AUTHOR, author);
		cv.put(Columns.SUMMARY, summary);
		cv.put(Columns.PUBTIME, pubtime);
		cv.put(Columns.DISPLAY, display);
		cv.put(Columns.IMAGES, images);
		cv.put(Columns.SOURCE, source);
		cv.put(Columns.ORIGINALURL, originalurl);
		cv.put(Columns.URL, url);
		cv.put(Columns.ACTION, action);

		cv.put(Columns.COMMENTS, comments);
		cv.put(Columns.KEYWORDS, keywords);
		cv.put(Columns.CATEGORIES, categories);

		cv.put(Columns.NEWSYSCORE, newsyscore);
		cv.put(Columns.SOCIALSCORE, socialscore);
		cv.put(Columns.EROTICSCORE, eroticscore);
		cv.put(Columns.CLICKCOUNT, clickcount);
		cv.put(Columns.LIKECOUNT, likecount);
		cv.put(Columns.DISLIKECOUNT, dislikecount);
		cv.put(Columns.SHARECOUNT, sharecount);
		cv.put(Columns.COMMENTCOUNT, commentcount);
		cv.put(Columns.CPACK, cpack);
		cv.put(Columns.BODY, body);
		cv.put(Columns.BODYIMAGES, bodyimages);
		cv.put(Columns.HEADIMAGE, headimage);
		cv.put(Columns.BODYSIZE, bodysize);
		cv.put(Columns.FLAG, flag);
		cv.put(Columns.STICK, stick);
		cv.put(Columns.STICKTTL, stickttl);
		cv.put(Columns.DATA, data);
		cv.put(Columns.BODYVIDEOS, bodyvideos);
		cv.put(Columns.DTITLE, dtitle);
		cv.put(Columns.EDITORTAG, editortag);
		cv.put(Columns.PULLTIME, pulltime);

		cv.put(Columns.BODYIMGCNT, bodyimgcnt);
		cv.put(Columns.MISC, misc);

		cv.put(Columns.TITLEBG, titlebg);
		cv.put(Columns.ICON, icon);
		cv.put(Columns.BORDERIMG, borderimg);
		cv.put(Columns.TAG, tag);
		cv.put(Columns.CLICKTITLE, clicktitle);
		cv.put(Columns.CLICKTYPE, clicktype);
		cv.put(Columns.CLICKPARAM, clickparam);

		cv.put(Columns.X_BOOKMARK, x_bookmark);
		cv.put(Columns.X_OFFLINE, x_offline);
		cv.put(Columns.X_CTIMES, x_ctimes);
		cv.put(Columns.X_STIMES, x_stimes);
		cv.put(Columns.X_SEQ, x_seq);

		cv.put(Columns.STIME, stime);
		cv.put(Columns.ISREAD, isread);
		cv.put(Columns.X_PARENT_CID, x_parent_cid);
		cv.put(Columns.LASTUPDATETIME, lastupdatetime);
		cv.put(Columns.CPID, cpid);
		cv.put(Columns.DURATION, duration);
		cv.put(Columns.CANCOMMENT, cancomment);
		cv.put(Columns.INFO, info);
		cv.put(Columns.SCREEN_IMAGE, screen_image);
		// Features write after the fixed columns, so each feature adds its own entries to the same
		// ContentValues.
		if (features != null && features.size() > 0) {
			for (int i = 0; i < features.size(); i++) {
				features.valueAt(i).toContentValues(this, cv);
			}
		}
		return cv;
	}

	/**
	 * Every integer and long key (bodysize, flag, stick, stickttl, bodyimgcnt, duration,
	 * x_bookmark, x_offline, x_ctimes, x_stimes, x_seq, isread) must be present and non-null,
	 * because the boxed value from getAsInteger or getAsLong is unboxed into a primitive setter
	 * and a null throws NullPointerException.
	 */
	public static ONews fromContentValues(ContentValues cv) {
		ONews news = new ONews();

		// These chained setters reparse each JSON text field into its list, so the lists stay
		// consistent with the restored text.
		news.contentid(cv.getAsString(Columns.CONTENTID))
				.ctype(cv.getAsString(Columns.CTYPE))
				.title(cv.getAsString(Columns.TITLE))
				.author(cv.getAsString(Columns.AUTHOR))
				.summary(cv.getAsString(Columns.SUMMARY))
				.pubtime(cv.getAsString(Columns.PUBTIME))
				.display(cv.getAsString(Columns.DISPLAY))
				.images(cv.getAsString(Columns.IMAGES))
				.source(cv.getAsString(Columns.SOURCE))
				.originalurl(cv.getAsString(Columns.ORIGINALURL))
				.url(cv.getAsString(Columns.URL))
				.action(cv.getAsString(Columns.ACTION))
				.comments(cv.getAsString(Columns.COMMENTS))
				.keywords(cv.getAsString(Columns.KEYWORDS))
				.categories(cv.getAsString(Columns.CATEGORIES))
				.newsyscore(cv.getAsString(Columns.NEWSYSCORE))
				.socialscore(cv.getAsString(Columns.SOCIALSCORE))
				.eroticscore(cv.getAsString(Columns.EROTICSCORE))
				.clickcount(cv.getAsString(Columns.CLICKCOUNT))
				.likecount(cv.getAsString(Columns.LIKECOUNT))
				.dislikecount(cv.getAsString(Columns.DISLIKECOUNT))
				.sharecount(cv.getAsString(Columns.SHARECOUNT))
				.commentcount(cv.getAsString(Columns.COMMENTCOUNT))
				.cpack(cv.getAsString(Columns.CPACK))
				.body(cv.getAsString(Columns.BODY))
				.bodyimages(cv.getAsString(Columns.BODYIMAGES))
				.headimage(cv.getAsString(Columns.HEADIMAGE));
		news.bodysize(cv.getAsLong(Columns.BODYSIZE));
		news.flag(cv.getAsInteger(Columns.FLAG));
		news.stick(cv.getAsInteger(Columns.STICK));
		news.stickttl(cv.getAsLong(Columns.STICKTTL));
		news.data(cv.getAsString(Columns.DATA));
		news.bodyvideos(cv.getAsString(Columns.BODYVIDEOS));
		news.dtitle(cv.getAsString(Columns.DTITLE));
		news.cpid(cv.getAsString(Columns.CPID))
				.editortag(cv.getAsString(Columns.EDITORTAG))

				.pulltime(cv.getAsString(Columns.PULLTIME));
		news.setBodyimgcnt(cv.getAsInteger(Columns.BODYIMGCNT));
		news.setMisc(cv.getAsString(Columns.MISC));
		news.setDuration(cv.getAsInteger(Columns.DURATION));

		news.setTitlebg(cv.getAsString(Columns.TITLEBG));
		news.setIcon(cv.getAsString(Columns.ICON));
		news.setBorderimg(cv.getAsString(Columns.BORDERIMG));
		news.setTag(cv.getAsString(Columns.TAG));
		news.setClicktitle(cv.getAsString(Columns.CLICKTITLE));
		news.setClicktype(cv.getAsString(Columns.CLICKTYPE));
		news.setClickparam(cv.getAsString(Columns.CLICKPARAM));

		news.x_bookmark(cv.getAsInteger(Columns.X_BOOKMARK));
		news.x_offline(cv.getAsInteger(Columns.X_OFFLINE));
		news.x_ctimes(cv.getAsInteger(Columns.X_CTIMES))
				.x_stimes(cv.getAsInteger(Columns.X_STIMES))
				.x_seq(cv.getAsInteger(Columns.X_SEQ));
		news.stime(cv.getAsString(Columns.STIME));
		news.isread(cv.getAsInteger(Columns.ISREAD));
		news.x_parent_cid(cv.getAsString(Columns.X_PARENT_CID))
				.lastupdatetime(cv.getAsString(Columns.LASTUPDATETIME));

		// An empty or missing value restores the default "1", the same rule fromCursor uses.
		String cc = cv.getAsString(Columns.CANCOMMENT);
		news.canComment(TextUtils.isEmpty(cc) ? "1" : cc);
		news.info = cv.getAsString(Columns.INFO);

		// Same feature discovery as in fromJSONObject, but driven by the ContentValues. A class
		// that cannot be instantiated is only logged under "news_loader".
		Class clazz;
		for (int i = 0; i < ONewsFuncSupport.supportfuns.size(); i++) {
			ArrayList<Class<? extends ONewsFunction>> featureCls = ONewsFuncSupport
					.supportFunc(cv);
			if (featureCls != null && featureCls.size() > 0) {
				for (int j = 0; j < featureCls.size(); j++) {
					clazz = featureCls.get(j);
					ONewsFunction feature = null;
					try {
						feature = (ONewsFunction) clazz.newInstance();
					} catch (InstantiationException e) {
						Log.e("news_loader", Log.getStackTraceString(e));
					} catch (IllegalAccessException e) {
						Log.e("news_loader", Log.getStackTraceString(e));
					}
					feature.fromContentValues(news, cv);
					news.features.put(clazz.hashCode(), feature);
				}
			}
		}

		// Assigned after the features have read the values, so a feature's fromContentValues still
		// sees screen_image at its default "".
		news.screen_image = cv.getAsString(Columns.SCREEN_IMAGE);

		return news;
	}

	/******************************************************************************************
	 * 以下方法为CURSOR 转化 部分
	 ******************************************************************************************/

	public ONews fromCursor(Cursor cursor) {
		// The cursor must already be positioned on a row and must include every column named here;
		// getColumnIndexOrThrow throws IllegalArgumentException for any column missing from the
		// projection.
		contentid = cursor
				.getString(cursor.getColumnIndexOrThrow(Columns.CONTENTID));
		ctype = cursor.getString(cursor.getColumnIndexOrThrow(Columns.CTYPE));
		title = cursor.getString(cursor.getColumnIndexOrThrow(Columns.TITLE));
		author = cursor.getString(cursor.getColumnIndexOrThrow(Columns.AUTHOR));

		summary = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.SUMMARY));
		pubtime = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.PUBTIME));
		display = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.DISPLAY));
		// As in the setters, each JSON text column is reparsed into its list right after it is
		// read.
		images = cursor.getString(cursor.getColumnIndexOrThrow(Columns.IMAGES));
		imagesList = createJsonArray(images);

		source = cursor.getString(cursor.getColumnIndexOrThrow(Columns.SOURCE));
		originalurl = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.ORIGINALURL));
		url = cursor.getString(cursor.getColumnIndexOrThrow(Columns.URL));
		action = cursor.getString(cursor.getColumnIndexOrThrow(Columns.ACTION));

		comments = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.COMMENTS));
		commentsList = createJsonArray(comments);

		keywords = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.KEYWORDS));
		keywordsList = createJsonArray(keywords);

		categories = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.CATEGORIES));
		categoriesList = createJsonArray(categories);

		newsyscore = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.NEWSYSCORE));
		socialscore = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.SOCIALSCORE));
		eroticscore = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.EROTICSCORE));
		clickcount = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.CLICKCOUNT));
		likecount = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.LIKECOUNT));
		dislikecount = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.DISLIKECOUNT));
		sharecount = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.SHARECOUNT));
		commentcount = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.COMMENTCOUNT));
		cpack = cursor.getString(cursor.getColumnIndexOrThrow(Columns.CPACK));
		body = cursor.getString(cursor.getColumnIndexOrThrow(Columns.BODY));
		bodyimages = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.BODYIMAGES));
		bodyimagesList = createJsonArray(bodyimages);

		headimage = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.HEADIMAGE));
		// Numeric columns are read as primitives, so they never come out null the way the
		// ContentValues path can.
		bodysize = cursor.getLong(cursor
				.getColumnIndexOrThrow(Columns.BODYSIZE));
		flag = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.FLAG));
		stick = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.STICK));
		stickttl = cursor.getLong(cursor
				.getColumnIndexOrThrow(Columns.STICKTTL));

		data = cursor.getString(cursor.getColumnIndexOrThrow(Columns.DATA));
		dataList = createJsonArray(data);

		bodyvideos = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.BODYVIDEOS));
		bodyvideosList = createJsonArray(bodyvideos);

		dtitle = cursor.getString(cursor.getColumnIndexOrThrow(Columns.DTITLE));
		cpid = cursor.getString(cursor.getColumnIndexOrThrow(Columns.CPID));

		editortag = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.EDITORTAG));
		editortagList = createJsonArray(editortag);

		pulltime = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.PULLTIME));
		bodyimgcnt = cursor.getInt(cursor
				.getColumnIndexOrThrow(Columns.BODYIMGCNT));

		x_bookmark = cursor.getInt(cursor
				.getColumnIndexOrThrow(Columns.X_BOOKMARK));
		x_offline = cursor.getInt(cursor
				.getColumnIndexOrThrow(Columns.X_OFFLINE));
		x_ctimes = cursor.getInt(cursor
				.getColumnIndexOrThrow(Columns.X_CTIMES));
		x_stimes = cursor.getInt(cursor
				.getColumnIndexOrThrow(Columns.X_STIMES));
		x_seq = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.X_SEQ));
		stime = cursor.getString(cursor.getColumnIndexOrThrow(Columns.STIME));
		isread = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.ISREAD));

		x_parent_cid = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.X_PARENT_CID));
		lastupdatetime = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.LASTUPDATETIME));
		duration = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.DURATION));
		misc = cursor.getString(cursor.getColumnIndexOrThrow(Columns.MISC));
		titlebg = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.TITLEBG));
		icon = cursor.getString(cursor.getColumnIndexOrThrow(Columns.ICON));
		borderimg = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.BORDERIMG));
		tag = cursor.getString(cursor.getColumnIndexOrThrow(Columns.TAG));
		clicktitle = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.CLICKTITLE));
		clicktype = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.CLICKTYPE));
		clickparam = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.CLICKPARAM));

		cancomment = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.CANCOMMENT));
		// An empty or NULL cancomment column falls back to "1", the same default as the field
		// initializer.
		if (TextUtils.isEmpty(cancomment))
			cancomment = "1";
		info = cursor.getString(cursor.getColumnIndexOrThrow(Columns.INFO));

		// Same feature discovery as the other load paths, queried against the cursor. Each feature
		// reads its own data from the current row into this object.
		Class clazz;
		for (int i = 0; i < ONewsFuncSupport.supportfuns.size(); i++) {
			ArrayList<Class<? extends ONewsFunction>> featureCls = ONewsFuncSupport
					.supportFunc(cursor);
			if (featureCls != null && featureCls.size() > 0) {
				for (int j = 0; j < featureCls.size(); j++) {
					clazz = featureCls.get(j);
					ONewsFunction feature = null;
					try {
						feature = (ONewsFunction) clazz.newInstance();
					} catch (InstantiationException e) {
						Log.e("news_loader", Log.getStackTraceString(e));
					} catch (IllegalAccessException e) {
						Log.e("news_loader", Log.getStackTraceString(e));
					}
					feature.fromCursor(this, cursor);
					features.put(clazz.hashCode(), feature);
				}
			}
		}

		// Read after the features, so a feature's fromCursor still sees the previous screen_image
		// value.
		screen_image = cursor.getString(cursor
				.getColumnIndexOrThrow(Columns.SCREEN_IMAGE));
		return this;
	}

	/******************************************************************************************
	 * 以下方法为创建表 部分
	 ******************************************************************************************/

	public interface Columns extends BaseColumns {
		/**
		 * These names are used as SQL column names, as ContentValues keys and, written as the same
		 * literals, as the JSON keys in fromJSONObject and toJSONObject. _ID comes from
		 * BaseColumns and is the integer primary key.
		 */
		String CONTENTID = "contentid";
		String CTYPE = "ctype";
		String TITLE = "title";
		String AUTHOR = "author";
		String SUMMARY = "summary";
		String PUBTIME = "pubtime";
		String DISPLAY = "display";
		String IMAGES = "images";
		String SOURCE = "source";
		String ORIGINALURL = "originalurl";
		String URL = "url";
		String ACTION = "action";
		String COMMENTS = "comments";
		String KEYWORDS = "keywords";
		String CATEGORIES = "categories";
		String NEWSYSCORE = "newsyscore";
		String SOCIALSCORE = "socialscore";
		String EROTICSCORE = "eroticscore";
		String CLICKCOUNT = "clickcount";
		String LIKECOUNT = "likecount";
		String DISLIKECOUNT = "dislikecount";
		String SHARECOUNT = "sharecount";
		String COMMENTCOUNT = "commentcount";
		String CPACK = "cpack";
		String BODY = "body";
		String BODYIMAGES = "bodyimages";
		String HEADIMAGE = "headimage";
		String DATA = "data";
		String DTITLE = "dtitle";
		String CPID = "cpid";
		String EDITORTAG = "editortag";
		String PULLTIME = "pulltime";
		String BODYIMGCNT = "bodyimgcnt";

		String FLAG = "flag";
		String STICK = "stick";
		String STICKTTL = "stickttl";
		String SCREEN_IMAGE = "screen_image";

		String LASTUPDATETIME = "lastupdatetime";

		String STIME = "stime";

		String BODYVIDEOS = "bodyvideos";
		String X_BOOKMARK = "x_bookmark";
		String X_OFFLINE = "x_offline";
		String X_CTIMES = "x_ctimes";
		String X_STIMES = "x_stimes";
		String X_SEQ = "x_seq";
		String BODYSIZE = "bodysize";
		String X_PARENT_CID = "x_parent_cid";
		String ISREAD = "isread";
		String DURATION = "duration";
		String MISC = "misc";

		String TITLEBG = "titlebg";
		String ICON = "icon";
		String BORDERIMG = "borderimg";
		String TAG = "tag";
		String CLICKTITLE = "clicktitle";
		String CLICKTYPE = "clicktype";
		String CLICKPARAM = "clickparam";

		String CANCOMMENT = "cancomment";
		String INFO = "info";
	}

	/**
	 * Creates the scenario's table and then passes its name and the contentid column to
	 * DbUtils.createUniqueIndex. A full disk (SQLiteFullException) is logged rather than thrown.
	 */
	public static void onCreateTable(SQLiteDatabase db, ONewsScenario scenario) {
		try {
			onCreateTable(TABLE_NAME(scenario), db);
			DbUtils.createUniqueIndex(db, TABLE_NAME(scenario),
					TABLE_NAME(scenario), ONews.Columns.CONTENTID);
		} catch (SQLiteFullException e) {
			Log.e("sqlerr", Log.getStackTraceString(e));
		}
	}

	/**
	 * IF NOT EXISTS makes this a no-op on an existing table, so a table made with fewer columns
	 * keeps its old schema; onUpgradeTable drops the tables for that reason. Each column added
	 * here also needs a matching put in toContentValues and a read in fromCursor.
	 */
	private static void onCreateTable(String table, SQLiteDatabase db) {
		// 普通字段在此创建
		final String createTableSql = "CREATE TABLE IF NOT EXISTS " + table
				+ "(" + Columns._ID + " INTEGER PRIMARY KEY,"
				+ Columns.CONTENTID + " TEXT," + Columns.CTYPE + " TEXT,"
				+ Columns.TITLE + " TEXT," + Columns.AUTHOR + " TEXT,"
				+ Columns.SUMMARY + " TEXT," + Columns.PUBTIME + " TEXT,"
				+ Columns.DISPLAY + " TEXT," + Columns.IMAGES + " TEXT,"
				+ Columns.SOURCE + " TEXT," + Columns.ORIGINALURL + " TEXT,"
				+ Columns.URL + " TEXT," + Columns.ACTION + " TEXT,"
				+ Columns.COMMENTS + " TEXT," + Columns.KEYWORDS + " TEXT,"
				+ Columns.CATEGORIES + " TEXT," + Columns.NEWSYSCORE + " TEXT,"
				+ Columns.SOCIALSCORE + " TEXT," + Columns.EROTICSCORE
				+ " TEXT," + Columns.CLICKCOUNT + " TEXT,"
				+ Columns.LIKECOUNT + " TEXT," + Columns.DISLIKECOUNT
				+ " TEXT," + Columns.SHARECOUNT + " TEXT,"
				+ Columns.COMMENTCOUNT + " TEXT," + Columns.CPACK + " TEXT,"
				+ Columns.BODY + " TEXT," + Columns.BODYIMAGES + " TEXT,"
				+ Columns.HEADIMAGE + " TEXT," + Columns.X_BOOKMARK
				+ " INTEGER DEFAULT 0," + Columns.X_OFFLINE
				+ " INTEGER DEFAULT 0," + Columns.STIME + " TEXT,"
				+ Columns.X_CTIMES + " INTEGER DEFAULT 0," + Columns.X_STIMES
				+ " INTEGER DEFAULT 0," + Columns.X_SEQ + " INTEGER DEFAULT 0,"
				+ Columns.BODYSIZE + " INTEGER DEFAULT 0," + Columns.ISREAD
				+ " INTEGER DEFAULT 0," + Columns.FLAG + " INTEGER DEFAULT 0,"
				+ Columns.STICK + " INTEGER DEFAULT 0," + Columns.STICKTTL
				+ " INTEGER DEFAULT 0," + Columns.DATA + " TEXT,"
				+ Columns.BODYVIDEOS + " TEXT," + Columns.X_PARENT_CID
				+ " TEXT," + Columns.DTITLE + " TEXT,"
				+ Columns.LASTUPDATETIME + " TEXT," + Columns.CPID + " TEXT,"
				+ Columns.EDITORTAG + " TEXT," + Columns.PULLTIME + " TEXT,"
				+ Columns.DURATION + " INTEGER DEFAULT 0,"
				+ Columns.BODYIMGCNT + " INTEGER DEFAULT 0," + Columns.MISC
				+ " TEXT," + Columns.TITLEBG + " TEXT," + Columns.ICON
				+ " TEXT," + Columns.BORDERIMG + " TEXT," + Columns.TAG
				+ " TEXT," + Columns.CLICKTITLE + " TEXT," + Columns.CLICKTYPE
				+ " TEXT," + Columns.CLICKPARAM + " TEXT," + Columns.CANCOMMENT
				+ " TEXT," + Columns.INFO + " TEXT," + Columns.SCREEN_IMAGE
				+ " TEXT" + ");";

		// The full statement is logged only in debug builds.
		if (Logger.DEBUG) {
			Logger.debug(createTableSql);
		}

		// SQL errors are printed and swallowed, so the caller goes on to the index step even when
		// the table was not created.
		try {
			db.execSQL(createTableSql);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Ignores oldVersion and newVersion and drops every table whose name starts with
	 * TABLE_NAME_PREFIX, which discards all cached items in every scenario. Nothing here recreates
	 * them, so onCreateTable must run for a scenario before its table is used again.
	 */
	public static void onUpgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {

		List<String> tableNames = DbUtils.getTableNames(db);

		for (String tableName : tableNames) {
			if (tableName.startsWith(TABLE_NAME_PREFIX)) {
				String sql = "DROP TABLE IF EXISTS " + tableName;
				db.execSQL(sql);
			}
		}

	}

	/******************************************************************************************
	 * 以下方法为TO 部分
	 ******************************************************************************************/
	public JSONObject toJSONObject() {
		// Builds the outgoing JSON in the same key names as fromJSONObject. A JSONException, for
		// example from cpack or info text that is not a JSON object, is printed and ends the fill,
		// returning the keys put so far.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("contentid", contentid);
			jsonObject.put("ctype", ctype);
			jsonObject.put("title", title);
			jsonObject.put("author", author);
			jsonObject.put("summary", summary);
			jsonObject.put("pubtime", pubtime);
			jsonObject.put("display", display);
			jsonObject.put("images", images);
			jsonObject.put("source", source);
			jsonObject.put("originalurl", originalurl);
			jsonObject.put("url", url);
			jsonObject.put("action", action);
			jsonObject.put("comments", comments);
			jsonObject.put("keywords", keywords);
			jsonObject.put("categories", categories);
			jsonObject.put("newsyscore", newsyscore);
			jsonObject.put("socialscore", socialscore);
			jsonObject.put("eroticscore", eroticscore);
			jsonObject.put("clickcount", clickcount);
			jsonObject.put("likecount", likecount);
			jsonObject.put("dislikecount", dislikecount);
			jsonObject.put("sharecount", sharecount);
			jsonObject.put("commentcount", commentcount);
			// cpack and info are stored as text but emitted as nested JSON objects when non-empty.
			if (!TextUtils.isEmpty(cpack)) {
				jsonObject.put("cpack", new JSONObject(cpack));
			}
			jsonObject.put("body", body);
			// The list fields go out as their stored text strings, not as nested JSON arrays.
			jsonObject.put("bodyimages", bodyimages);
			jsonObject.put("headimage", headimage);
			jsonObject.put("x_bookmark", x_bookmark);
			jsonObject.put("x_offline", x_offline);
			jsonObject.put("x_stimes", x_stimes);
			jsonObject.put("x_ctimes", x_ctimes);
			jsonObject.put("x_seq", x_seq);
			jsonObject.put("x_offline", x_offline);
			jsonObject.put("bodysize", bodysize);
			jsonObject.put("isread", isread);

			jsonObject.put("flag", flag);
			jsonObject.put("stick", stick);
			jsonObject.put("stickttl", stickttl);
			jsonObject.put("data", data);

			jsonObject.put("bodyvideos", bodyvideos);
			jsonObject.put("x_parent_cid", x_parent_cid);
			jsonObject.put("dtitle", dtitle);

			jsonObject.put("lastupdatetime", lastupdatetime);

			jsonObject.put("cpid", cpid);
			jsonObject.put("editortag", editortag);
			jsonObject.put("pulltime", pulltime);
			jsonObject.put("duration", duration);
			jsonObject.put("bodyimgcnt", bodyimgcnt);
			jsonObject.put("misc", misc);

			jsonObject.put("titlebg", titlebg);
			jsonObject.put("icon", icon);
			jsonObject.put("borderimg", borderimg);
			jsonObject.put("tag", tag);
			jsonObject.put("clicktitle", clicktitle);
			jsonObject.put("clicktype", clicktype);
			jsonObject.put("clickparam", clickparam);

			jsonObject.put("cancomment", cancomment);
			jsonObject.put("screen_image", screen_image);

			if (!TextUtils.isEmpty(info)) {
				jsonObject.put("info", new JSONObject(info));
			}

			// Each feature adds its own keys to the same object after the fixed ones.
			if (features != null && features.size() > 0) {
				for (int i = 0; i < features.size(); i++) {
					features.valueAt(i).toJSONObject(this, jsonObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public String toString() {
		// Gives the full JSON form; toString(int) with a mode other than PRINT_MODE_LESS returns
		// the same text.
		return toJSONObject().toString();
	}

	/**
	 * In PRINT_MODE_LESS mode only the sequence number, padded to width 3, and the contentid are
	 * printed: x_seq 7 with contentid "abc" gives "[  7]ONEWS : abc".
	 */
	public String toString(int mode) {

		StringBuilder sbuilder = new StringBuilder();
		String infoStr;
		switch (mode) {
		case PRINT_MODE_LESS:
			String format = "[%3d]ONEWS : %s";
			infoStr = sbuilder.append(
					String.format(format, x_seq, contentid)).toString();
			break;

		default:
			infoStr = toString();
			break;
		}

		return infoStr;

	}

	/* 以下为解析JSONARRAY使用 */

	public static ArrayList<String> createArrayFromJson(JSONArray itemArray) {
		// Returns an empty list for null or empty input and never returns null; an error while
		// reading keeps the items collected before it.
		ArrayList<String> itemArrayLists = new ArrayList<>();

		try {
			if (itemArray != null && itemArray.length() != 0) {
				int len = itemArray.length();
				for (int i = 0; i < len; i++) {
					// getString converts non-string items to text, so a nested object comes out as
					// its JSON text; dataNewsesList depends on this to parse data entries back
					// into ONews objects.
					String item = itemArray.getString(i);
					itemArrayLists.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemArrayLists;
	}

	public static ArrayList<String> createJsonArray(String itemArray) {
		ArrayList<String> arrayList = new ArrayList<String>();
		// The literal text "null" is treated like an empty value, because fromJSONObject can store
		// that text when bodyimages is absent.
		if (TextUtils.isEmpty(itemArray) || "null".equals(itemArray)) {
			return arrayList;
		}

		try {
			// Malformed text prints the error and returns whatever items were added before the
			// failure, so callers always get a list, possibly empty.
			JSONArray json = new JSONArray(itemArray);
			if (json.length() != 0) {
				int len = json.length();
				for (int i = 0; i < len; i++) {
					String item = json.getString(i);
					arrayList.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	public boolean hasHeadImage() {
		// True only for a non-null, non-empty headimage.
		return headimage != null && !TextUtils.isEmpty(headimage);
	}

}
