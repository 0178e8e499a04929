/*
 * Builds a plain-text send intent whose text is the title, the URL and, when given, an extra, then
 * sends it to one package or through a chooser.
 */
package com.cmcm.newssdk.util.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/** Shares an article's title and address with one app, or through the system chooser for "more". */
public class ShareHelper {

    public static void share(Context context, String pkg, String title, String url, String extra) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // With extra empty the text is "title url", otherwise "title url extra".
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(extra) ? title + " " + url : title + " " + url + " " + extra);
        if (!TextUtils.isEmpty(pkg) && !"more".equals(pkg)) {
            intent.setPackage(pkg);
        } else {
            intent = Intent.createChooser(intent, title);
        }
        // Added after any chooser wrap, so it is on the intent actually started, which lets a
        // non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
