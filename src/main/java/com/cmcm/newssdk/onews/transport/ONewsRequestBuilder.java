/*
 * Builds GET URLs for the news API endpoints. The constructor fills each builder with common
 * device, network, product and language parameters read from NewsSdk. Each static factory then
 * points query at one endpoint path. Callers add request-specific keys through the setters, each
 * of which stores its value with addParams, before calling toUrl or toReportUrl.
 */
package com.cmcm.newssdk.onews.transport;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;

import java.util.Locale;

public class ONewsRequestBuilder extends BaseUrlBuilder{

    /**
     * Values passed to act(); getApiId joins the act value onto the query path.
     */
    public final static String ACT_FIRST_REQUEST = "1";
    public final static String ACT_GET_MORE = "2";
    public final static String ACT_GET_NEW = "3";

    public static String PRODUCT_ID_INDIA = "11";

    /**
     * The SDK's extra parameters are added last with putAll, so any key they share with the
     * defaults above replaces the default. uuid is left out when null or empty. getLanguage
     * dereferences the app context, so the context must already be set on NewsSdk.
     */
    public ONewsRequestBuilder(){
        this.host = NewsSdk.INSTANCE.getNewsHost();
        Context context = NewsSdk.INSTANCE.getAppContext();
        pid(NewsSdk.INSTANCE.getProductId());
        mnc(NewsSdk.INSTANCE.OS().getMnc(context));
        mcc(NewsSdk.INSTANCE.OS().getMcc(context));
        nmcc(NewsSdk.INSTANCE.OS().getNetworkMcc(context));
        nmnc(NewsSdk.INSTANCE.OS().getNetworkMnc(context));
        // Appending an empty string turns the channel id into its text form.
        ch(NewsSdk.INSTANCE.getChannelId()+"");
        lan(getLanguage(context));
        net(NewsSdk.INSTANCE.OS().getNetworkType(context));
        String uuid = NewsSdk.INSTANCE.getUUID();
        if(!TextUtils.isEmpty(uuid)){
            uuid(uuid);
        }
        declared_lan(declared_lan());
        params.putAll(NewsSdk.INSTANCE.getExtraRequestParamsBuilder().build());
    }

    public static int DEFAULT_REQEST_NUMBER = 10;

    /**
     * Identifies a request by endpoint path plus act; for example, query news/list with act 2
     * gives news/list/2.
     */
    public String getApiId(){
        return query+"/"+getParams("act");
    }

    /**
     * Each factory builds a fresh builder carrying the common parameters and sets query to one
     * endpoint path from NewsSdk. The factories differ only in that path.
     */
    public static ONewsRequestBuilder API_REFRESH(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_REFRESH();
        return builder;
    }


    public static ONewsRequestBuilder API_DETAIL(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_DETAILS();
        return builder;
    }

    public static ONewsRequestBuilder API_MATCH_DETAIL(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_MATCH_DETAILS();
        return builder;
    }

    public static ONewsRequestBuilder API_INTEREST(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_INTEREST();
        return builder;
    }

    public static ONewsRequestBuilder API_RELATED(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_RELATED();
        return builder;
    }
    public static ONewsRequestBuilder API_ALBUM(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_ALBUM();
        return builder;
    }
    public static ONewsRequestBuilder API_VIDEO(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_VIDEO();
        return builder;
    }

    public static ONewsRequestBuilder API_CITY(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_CITY();
        return builder;
    }

    public static ONewsRequestBuilder API_TIMEOUTCONF(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_TIMEOUTCONF();
        return builder;
    }

    public static ONewsRequestBuilder API_EUROCUP(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_EUROCUP();
        return builder;
    }

    public static ONewsRequestBuilder API_VOTE(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_VOTE();
        return builder;
    }

    public static ONewsRequestBuilder API_VOTE_REPORT(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_VOTE_REPORT();
        return builder;
    }
    public static ONewsRequestBuilder API_CHANNELS(){
        ONewsRequestBuilder builder = new ONewsRequestBuilder();
        builder.query = NewsSdk.INSTANCE.API_CHANNELS();
        return builder;
    }

    public void voteid(String value){
        addParams("voteid",value);
    }

    public void team(String value){
        addParams("team",value);
    }

    public void app_lang(String value){addParams("app_lang", value);}

    public void uuid(String value){
        addParams("uuid", value);
    }

    /**
     * Joins language and country with an underscore, so en and IN give en_IN, and a locale with no
     * country gives en_. Locale.US keeps the formatting independent of the device's default
     * locale.
     */
    public static String getLanguage(Context context){
        Locale locale = context.getResources().getConfiguration().locale;
        return String.format(Locale.US,"%s_%s",locale.getLanguage() , locale.getCountry());
    }

    public void scenario(String scenario){
        addParams("scenario", scenario);
    }

    public void ctype(String ctype){
        addParams("ctype", ctype);
    }

    public void act(String act){
        addParams("act", act);
    }

    /**
     * Stored as decimal text; for example, 10 becomes "10".
     */
    public void count(int count){
        addParams("count", String.valueOf(count));
    }

    public void offset(String offset){
        addParams("offset",offset);
    }

    public void mode(String mode){
        addParams("mode",mode);
    }

    public void pid(String pid){
        addParams("pid", pid);
    }

    public void contentid(String contentid){
        addParams("contentid", contentid);
    }

    public void url(String url){
        addParams("url", url);
    }

    public void interest(String interest){
        addParams("interest", interest);
    }

    public void lastupdatetime(String lastupdatetime){
        addParams("lastupdatetime", lastupdatetime);
    }

    @Override
    public String toUrl() {
        return super.toUrl();
    }

    /**
     * Appends act, count and ctype to the base report URL. A key for which params.get returns null
     * is written as the text null, because string concatenation prints null that way.
     */
    @Override
    public String toReportUrl(){
        StringBuilder builder = new StringBuilder(super.toReportUrl());
        try {
            builder.append("act="+params.get("act")+"&count="+params.get("count")+"&ctype="+params.get("ctype"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Returns the SDK's news language, or an empty string when that is null or empty. The
     * declared_lan parameter therefore gets an empty value rather than null.
     */
    public String declared_lan(){
        String lan = NewsSdk.INSTANCE.getONewsLanguage();
        if(TextUtils.isEmpty(lan)){
            return "";
        }else
        return lan;
    }

    public void lac(String lac){
        addParams("lac",lac);
    }

    public void cell(String cell){
        addParams("cell", cell);
    }

    /**
     * Sets both coordinates in one call, stored under the separate keys lon and lat.
     */
    public void lon_lat(String lon , String lat){
        addParams("lon" , lon);
        addParams("lat" , lat);
    }

    public void mac(String mac){
        addParams("mac", mac);
    }

    public void sdk_city(String sdk_city){
        addParams("sdk_city",sdk_city);
    }

    public void server_city(String server_city){
        addParams("server_city",server_city);
    }
    public void user_city(String city){
        addParams("user_city",city);
    }

    public void detail_type(String detail_type){
        addParams("detail_type",detail_type);
    }
}
