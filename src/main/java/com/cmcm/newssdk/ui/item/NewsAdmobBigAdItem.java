/*
 * Groups the views of an AdMob ad row. It has a wrapper view for each of AdMob's two native
 * formats, content ads and app-install ads, beside the title, image, description, type, icon and
 * button views.
 */
package com.cmcm.newssdk.ui.item;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

/** The view holder of the AdMob ad rows. */
public class NewsAdmobBigAdItem {
    NativeContentAdView nativeContentAdView;
    NativeAppInstallAdView nativeAppInstallAdView;
    RelativeLayout AdmobRelative;
    TextView title;
    AsyncImageView bg_img;
    TextView des;
    TextView adType;
    ImageView icon_img;
    TextView bodyBtn;
    Button smallBodyBtn;
}
