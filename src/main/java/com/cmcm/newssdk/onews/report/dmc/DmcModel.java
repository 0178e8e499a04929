/*
 * Holds one record of counters and item fields and turns it into a JSONObject for reporting.
 * Instances come only from Builder: its setters return the builder so calls chain, and build
 * passes it to the private constructor, which copies every field. Each value field is paired with
 * a key field. The first key is the string the Builder was constructed with, and the other nine
 * are fixed constants. toJson writes all ten pairs inside one try block.
 */
package com.cmcm.newssdk.onews.report.dmc;

import org.json.JSONException;
import org.json.JSONObject;

public class DmcModel {

    /**
     * The constructor replaces this default with the Builder's function string, so the first JSON
     * key is whatever the caller passed in. ContentReporter passes "func_type".
     */
    private String functionType = "func_type";
    private String functionValue;

    private String impressionKey = "impression_newssdk";
    private int impression;

    private String clickKey = "click_newssdk";
    private int click;

    private String sourceKey = "source_newssdk";
    private String source;

    private String uptimeKey = "uptime2_newssdk";
    private long uptime;

    private String titleKey = "title_newssdk";
    private String title;

    private String contentIdKey = "contentid_newssdk";
    private String contentId;

    private String channelKey = "channel_newssdk";
    private String channel;

    private String openTimeKey = "opentime_newssdk";
    private long openTime;

    private String leaveTimeKey = "leavetime_newssdk";
    private long leaveTime;

    /**
     * Fields are copied once. Later setter calls on the same builder do not change a model that
     * was already built, because the fields are primitives or immutable Strings.
     */
    private DmcModel(Builder builder) {
        functionType = builder.functionType;
        functionValue = builder.functionValue;
        impression = builder.impression;
        click = builder.click;
        source = builder.source;
        title = builder.title;
        contentId = builder.contentId;
        uptime = builder.uptime;
        channel = builder.channel;
        openTime = builder.openTime;
        leaveTime = builder.leaveTime;
    }

    @Override
    public String toString() {
        // Shows only the function pair. Counters and item fields appear only in toJson.
        return "DmcModel [functionType=" + functionType + ", functionValue = " + functionValue + "]";
    }

    /**
     * Returns the model as JSON, or null if it could not be built.
     */
    public JSONObject toJson() {
        // If any put fails, the pairs already written are discarded: json is set to null rather
        // than returned partly filled.
        JSONObject json = new JSONObject();
        try {
            // The key here comes from the Builder, so builders created with different function
            // strings store functionValue under different keys.
            json.put(functionType, functionValue);
            json.put(impressionKey, impression);
            json.put(clickKey, click);
            json.put(sourceKey, source);
            json.put(uptimeKey, uptime);
            json.put(titleKey, title);
            json.put(contentIdKey, contentId);
            json.put(channelKey, channel);
            json.put(openTimeKey, openTime);
            json.put(leaveTimeKey, leaveTime);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * Numeric fields left unset stay 0 and String fields left unset stay null. build does no
     * checks, so a model can be built with any subset of setters called.
     */
    public static class Builder {
        private String functionType = null;
        private String functionValue = null;

        private int impression;
        private int click;
        private String source;
        private String title;
        private String contentId;
        private long uptime;
        private String channel;
        private long openTime;
        private long leaveTime;

        /**
         * The function string becomes the JSON key for the value given to setFunctionValue.
         */
        public Builder(String function) {
            functionType = function;
        }

        public Builder setFunctionValue(String value) {
            functionValue = value;
            return this;
        }

        public Builder setImpression(int value) {
            impression = value;
            return this;
        }

        public Builder setClick(int value) {
            click = value;
            return this;
        }

        public Builder setSource(String value) {
            source = value;
            return this;
        }

        public Builder setUptime(long value) {
            uptime = value;
            return this;
        }

        public Builder setTitle(String value) {
            title = value;
            return this;
        }

        public Builder setContentId(String value) {
            contentId = value;
            return this;
        }

        public Builder setChannel(String value) {
            channel = value;
            return this;
        }

        public Builder setOpenTime(long value) {
            openTime = value;
            return this;
        }

        /**
         * Takes an int and widens it into the long field, so leave time is limited to int range
         * even though the other time setters accept long.
         */
        public Builder setLeaveTime(int value) {
            leaveTime = value;
            return this;
        }

        /**
         * Each call makes a new model from the builder's current state, so one builder can produce
         * several models.
         */
        public DmcModel build() {
            return new DmcModel(this);
        }
    }

}
