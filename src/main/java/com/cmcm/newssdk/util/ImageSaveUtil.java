package com.cmcm.newssdk.util;

/** Image address checks. */
public class ImageSaveUtil {

    public static boolean isNetUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
