/*
 * Performs HTTP GET requests with 10-second connect and read timeouts through HttpRequest, either
 * reading the body as a string or returning the configured request to the caller. When
 * Logger.enabled is set, both paths first hash the URL with MD5, count how often each hash has
 * been seen in the shared request_counter map, and log the hash, count and URL; any failure in
 * that step is swallowed so the request still goes out.
 */
package com.cmcm.newssdk.onews.transport;

import android.text.TextUtils;

import com.cmcm.newssdk.onews.sdk.Logger;
import com.github.kevinsawicki.http.HttpRequest;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class HTTPC {
    public static final String HOST = "";
    public static final int PORT = 80;
    public static final int TIMEOUT_CONNECT = 10000;
    public static final int TIMEOUT_READ = 10000;

    private static String ONewsHost;


    /**
     * Maps the lowercase hex MD5 of a URL to the number of times it was logged; it is only updated
     * while logging is on.
     */
    static Map<String, Integer> request_counter = new HashMap<String, Integer>();

    public static String httpGet(String url) {

        // An empty or null URL returns an empty string without making any request.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (Logger.enabled) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(url.getBytes());

                final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

                byte[] data = md.digest();
                if (data != null) {
                    final int l = data.length;
                    // Two hex characters per byte, so the 16-byte digest yields 32 characters.
                    final char[] out = new char[l << 1];
                    // two characters form the hex value.
                    for (int i = 0, j = 0; i < l; i++) {
                        // Masking before the shift keeps the index within 0 to 15 for negative
                        // bytes; byte 0xA7 (-89) gives indexes 10 and 7, so "a7".
                        out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
                        out[j++] = DIGITS_LOWER[0x0F & data[i]];
                    }

                    String result = new String(out);
                    Integer count = request_counter.get(result);
                    if (count == null) {
                        count = 0;
                    }
                    count++;
                    request_counter.put(result, count);

                    Logger.log(String.format("HTTP GET: [%s/%d]  %s", result, count, url));
                }
            }
            catch (Exception e) {
            }
        }

        HttpRequest request = HttpRequest.get(url);
        request.connectTimeout(TIMEOUT_CONNECT);
        request.readTimeout(TIMEOUT_READ);
        // body() performs the request and reads the whole response as a string.
        String response = request.body();

        return response;
    }

    public static HttpRequest httpGetRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            // Unlike httpGet, an empty URL here is an error rather than an empty result.
            throw new RuntimeException("url is Empty");
        }
        if (Logger.enabled) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(url.getBytes());

                final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

                byte[] data = md.digest();
                if (data != null) {
                    final int l = data.length;
                    final char[] out = new char[l << 1];
                    // two characters form the hex value.
                    for (int i = 0, j = 0; i < l; i++) {
                        out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
                        out[j++] = DIGITS_LOWER[0x0F & data[i]];
                    }

                    String result = new String(out);
                    Integer count = request_counter.get(result);
                    if (count == null) {
                        count = 0;
                    }
                    count++;
                    request_counter.put(result, count);

                    Logger.log(String.format("HTTP GET: [%s/%d]  %s", result, count, url));
                }
            }
            catch (Exception e) {
            }
        }

        HttpRequest request = HttpRequest.get(url);
        request.connectTimeout(TIMEOUT_CONNECT);
        request.readTimeout(TIMEOUT_READ);
        // The request is returned unread, so the caller decides how to consume the response.
        return request;
    }

}
