/*
 * Singleton that holds a big and a small ad adapter, forwards view append and unregister calls to
 * them, and builds standalone ad views from an IONewsAd. init must supply the adapters first;
 * until then the forwarding calls only log, and appendAdView returns null. createDefaultAdView and
 * createSmallAd inflate a layout chosen from the ad type and download flag. They then bind the
 * call-to-action, image, title and body. Local images are sized to screen width with a 9:16 height
 * cap.
 */
package com.cmcm.newssdk.ad;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.baseapi.ads.INativeAd;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.combined.NewsDetailPageAdAdapter;
import com.cmcm.newssdk.combined.NewsDetailPageSmallAdAdapter;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.bitmapcache.BitmapLoader;
import com.cmcm.newssdk.onews.sdk.Logger;
import com.cmcm.newssdk.util.ImageSaveUtil;
import com.cmcm.newssdk.util.ScreenUtil;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Map;

public class NativeAdProvider {

    /**
     * Created lazily by getInstance. destoryInstance sets it back to null, so the next getInstance
     * call builds an instance with no adapters.
     */
    private static NativeAdProvider instance = null;

    private NativeAdProvider() {

    }

    /**
     * The outer check skips the lock once the instance exists. The inner check keeps two threads
     * that both saw null from creating two instances.
     */
    public static NativeAdProvider getInstance() {
        if (instance == null) {
            synchronized (NativeAdProvider.class) {
                if (instance == null) {
                    instance = new NativeAdProvider();
                }
            }
        }

        return instance;
    }

    /**
     * Only drops the singleton reference and does not touch the adapters the old instance holds.
     */
    public static void destoryInstance() {
        instance = null;
    }

    /**
     * Each adapter's finalize runs only when the adapter has the expected concrete type. A
     * Throwable is printed and swallowed, so a failure in the big adapter still lets the small one
     * run. The fields are not cleared afterwards.
     */
    public void desotory() {
        if (adProvider != null && adProvider instanceof NewsDetailPageAdAdapter) {
            try {

                ((NewsDetailPageAdAdapter) adProvider).finalize();


            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (smallAdProvider != null && smallAdProvider instanceof NewsDetailPageSmallAdAdapter) {
            try {

                ((NewsDetailPageSmallAdAdapter) smallAdProvider).finalize();


            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Set only by init, and only to a NewsDetailPageAdAdapter or a NewsDetailPageSmallAdAdapter
     * respectively. Both stay null until then.
     */
    private iAdProvider adProvider;
    private iAdProvider smallAdProvider;


    /**
     * Routes the adapter by its runtime type. A null adapter or one of neither type is ignored,
     * and a later call replaces the earlier adapter of the same kind.
     */
    public void init(iAdProvider adapter) {
        if (Logger.enabled) Logger.log("NativeAdProvider init");

        if (adapter instanceof NewsDetailPageAdAdapter) {

            adProvider = adapter;
        }

        if (adapter instanceof NewsDetailPageSmallAdAdapter) {

            smallAdProvider = adapter;
        }

    }

    /**
     * Returns whatever the big adapter produces, or null when no big adapter was given, so callers
     * must handle null.
     */
    public INativeAd appendAdView(RelativeLayout layout, Map<String, String> param) {

        INativeAd ad;
        if (adProvider != null) {
            ad = adProvider.appendAdView(layout, param);
        } else {
            Logger.log("mAdProvider is null! please init NativeAdProvider");
            ad = null;
        }
        return ad;

    }


    /**
     * Small-adapter counterpart with no result. Without an adapter, it only logs.
     */
    public void appendSmallAdView(LinearLayout layout, Map<String, String> param) {

        if (smallAdProvider != null) {
            smallAdProvider.appendSmallAdView(layout, param);
        } else {
            Logger.log("mAdProvider is null! please init NativeAdProvider");
        }
    }

    public void unregisterView() {


        if (adProvider != null) {
            adProvider.unregisterView();
        } else {
            Logger.log("mAdProvider is null! please init NativeAdProvider");
        }

    }

    public void unregisterSmallView() {


        if (smallAdProvider != null) {
            smallAdProvider.unregisterView();
        } else {
            Logger.log("mAdProvider is null! please init NativeAdProvider");
        }

    }


    /**
     * Passes icon id 0, which makes the ad icon hidden.
     */
    public View createDefaultAdView(final IONewsAd adobject, String imgurl, String title, String summary) {
        return createDefaultAdView(adobject, imgurl, title, summary, 0);
    }

    public static View createDefaultAdView(final IONewsAd adobject, final String imgurl, String title, String summary, final int adIconResId) {
        View adContainer;
        NativeAppInstallAdView adView;
        NativeContentAdView adContentView;
        String adType = adobject.adType();
        // The check uses contains, so any type string holding "ab" gets an app-install or content
        // layout depending on isDownLoadApp. The body and button are registered with that view,
        // and the type badge is shown. Any other type, including null, gets the generic layout.
        if (adType != null && adType.contains("ab") && adobject.isDownLoadApp()) {
            adContainer = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.admob_native_big_ad_layout_install, null);
            adView = (NativeAppInstallAdView) adContainer.findViewById(R.id.item_container);
            NativeAdProvider.bindInstallAdView(adView);
            adContainer.findViewById(R.id.item_type).setVisibility(View.VISIBLE);
        } else if (adType != null && adType.contains("ab") && !adobject.isDownLoadApp()) {
            adContainer = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.admob_native_big_ad_layout_context, null);
            adContentView = (NativeContentAdView) adContainer.findViewById(R.id.item_container);
            NativeAdProvider.bindContentAdView(adContentView);
            adContainer.findViewById(R.id.item_type).setVisibility(View.VISIBLE);
        } else {
            adContainer = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.onews_native_ad_layout_new, null);

        }
        // With an empty call-to-action, the button keeps the text from the layout.
        if (!TextUtils.isEmpty(adobject.getAdCallToAction())) {
            ((TextView) adContainer.findViewById(R.id.item_big_btn)).setText(adobject.getAdCallToAction());
        }

        // The image is bound only for a non-empty url; otherwise the image views keep their layout
        // state.
        if (!TextUtils.isEmpty(imgurl)) {
            Logger.log("bindview image url is" + imgurl);
            final AsyncImageView asyncImageView = (AsyncImageView) adContainer.findViewById(R.id.item_img);
            final ImageView localimg = (ImageView) adContainer.findViewById(R.id.item_local_img);
            // Facebook ads need the AdChoices badge on the image
            if (adobject != null && !TextUtils.isEmpty(adType) && adType.contains("fb")) {
                // The cast fails with ClassCastException unless getAdObject returns a Facebook
                // NativeAd.
                AdChoicesView adChoicesView = new AdChoicesView(NewsSdk.INSTANCE.getAppContext(), (NativeAd) adobject.getAdObject(), true);
                ((FrameLayout) adContainer.findViewById(R.id.img_layout)).addView(adChoicesView);
            }
            // A network url goes to the AsyncImageView. Anything else is treated as a local path,
            // loaded through BitmapLoader into the plain ImageView, and the unused view is hidden.
            if (ImageSaveUtil.isNetUrl(imgurl)) {
                Logger.log("bindview image from net");
                asyncImageView.setVisibility(View.VISIBLE);
                localimg.setVisibility(View.GONE);
                asyncImageView.setImageUrl(imgurl);

            } else {
                Logger.log("bindview image from local");
                asyncImageView.setVisibility(View.GONE);
                localimg.setVisibility(View.VISIBLE);
                // The image spans the screen width, and its height is capped at 9/16 of it. For
                // example, at 1080 px wide, 1080*9/16 = 9720/16 = 607 after integer division.
                int widthpixel = ScreenUtil.getScreenWidth();

                ViewGroup.LayoutParams layoutParams = localimg.getLayoutParams();

                layoutParams.width = widthpixel;

                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                localimg.setLayoutParams(layoutParams);

                localimg.setMaxWidth(widthpixel);

                localimg.setMaxHeight((widthpixel * 9 / 16));


                BitmapLoader.getInstance().loadImage(imgurl, new BitmapLoader.ImageLoadCallback() {
                    @Override
                    public void onLoadImageComplete(final Bitmap bmp, String ignore) {

                        // Posting to the view makes setImageBitmap run on the UI thread, whichever
                        // thread delivers the callback.
                        localimg.post(new Runnable() {
                            @Override
                            public void run() {
                                localimg.setImageBitmap(bmp);

                            }
                        });


                    }
                });


            }


        }

        ((TextView) adContainer.findViewById(R.id.item_title)).setText(title);
        ((TextView) adContainer.findViewById(R.id.item_body)).setText(summary);
        ImageView adIcon = ((ImageView) adContainer.findViewById(R.id.item_ad_icon));
        // A positive resource id shows the icon; 0 or a negative id hides it.
        if (adIconResId > 0) {
            adIcon.setImageResource(adIconResId);
            adIcon.setVisibility(View.VISIBLE);
        } else {
            adIcon.setVisibility(View.GONE);
        }
        return adContainer;
    }

    /**
     * Unlike createDefaultAdView, this needs the type to equal "ab" exactly, so "xab" falls to the
     * generic small layout. No AdChoices badge is added here.
     */
    public View createSmallAd(final IONewsAd adobject, final String imgurl, String title, String summary, int adIconResId) {
        View adContainer;
        NativeAppInstallAdView adView;
        NativeContentAdView adContentView;
        final String adType = adobject.adType();
        if ("ab".equals(adType) && adobject.isDownLoadApp()) {
            adContainer = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.admob_native_small_ad_layout_install, null);
            adView = (NativeAppInstallAdView) adContainer.findViewById(R.id.item_container);
            NativeAdProvider.bindInstallAdView(adView);
            adContainer.findViewById(R.id.item_type).setVisibility(View.VISIBLE);
        } else if ("ab".equals(adType) && !adobject.isDownLoadApp()) {
            adContainer = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.admob_native_small_ad_layout_context, null);
            adContentView = (NativeContentAdView) adContainer.findViewById(R.id.item_container);
            NativeAdProvider.bindContentAdView(adContentView);
            adContainer.findViewById(R.id.item_type).setVisibility(View.VISIBLE);
        } else {
            adContainer = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.onews_native_small_ad_layout, null);

        }
        if (!TextUtils.isEmpty(adobject.getAdCallToAction())) {
            ((Button) adContainer.findViewById(R.id.item_small_btn)).setText(adobject.getAdCallToAction());
        } else {
            // INVISIBLE rather than GONE, so the empty button still takes its space in the row.
            adContainer.findViewById(R.id.item_small_btn).setVisibility(View.INVISIBLE);
        }


        if (!TextUtils.isEmpty(imgurl)) {
            Logger.log("bindview image url is" + imgurl);
            final AsyncImageView asyncImageView = (AsyncImageView) adContainer.findViewById(R.id.item_img);
            // Shows the small placeholder drawable while the image loads.
            asyncImageView.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            if (ImageSaveUtil.isNetUrl(imgurl)) {
                Logger.log("bindview image from net");
                asyncImageView.setVisibility(View.VISIBLE);
                asyncImageView.setImageUrl(imgurl);

            } else {
                // A local path also goes through AsyncImageView.setImageUrl, with the same
                // full-width sizing and 9:16 height cap as the big view.
                Logger.log("bindview image from local");
                int widthpixel = ScreenUtil.getScreenWidth();

                ViewGroup.LayoutParams layoutParams = asyncImageView.getLayoutParams();

                layoutParams.width = widthpixel;

                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                asyncImageView.setLayoutParams(layoutParams);

                asyncImageView.setMaxWidth(widthpixel);

                asyncImageView.setMaxHeight((widthpixel * 9 / 16));

                asyncImageView.setImageUrl(imgurl);
            }


        }

        ((TextView) adContainer.findViewById(R.id.item_title)).setText(title);
        ((TextView) adContainer.findViewById(R.id.item_body)).setText(summary);
        return adContainer;
    }

    /**
     * Registers the item view as the body and item_big_btn as the call-to-action with the AdMob
     * view, so clicks on them count for the ad. A null view is ignored.
     */
    private static void bindContentAdView(NativeContentAdView adView) {
        if (adView != null) {
            adView.setBodyView(adView.findViewById(R.id.item));
            adView.setCallToActionView(adView.findViewById(R.id.item_big_btn));
        }


    }

    /**
     * Same registration as bindContentAdView, applied to the app-install view.
     */
    private static void bindInstallAdView(NativeAppInstallAdView adView) {
        if (adView != null) {
            adView.setBodyView(adView.findViewById(R.id.item));
            adView.setCallToActionView(adView.findViewById(R.id.item_big_btn));
        }
    }

    /**
     * Forwards to each adapter of the expected type and does nothing for a missing one.
     */
    public void finalizeAD() {
        if (adProvider != null && adProvider instanceof NewsDetailPageAdAdapter) {
            ((NewsDetailPageAdAdapter) adProvider).finalizeAD();
        }
        if (smallAdProvider != null && smallAdProvider instanceof NewsDetailPageSmallAdAdapter) {
            ((NewsDetailPageSmallAdAdapter) smallAdProvider).finalizeAD();
        }
    }

}
