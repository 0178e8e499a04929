/*
 * Decides what a click on a native ad opens, then records the click. It tries, in order: the
 * installed app with its deep link if the ad is direct-open, the installed app, an external link,
 * the in-app browser, and finally the package URL. That URL is opened directly if valid, taken
 * from a static cache of earlier resolutions, or resolved by UrlResolver behind a loading screen.
 * The click record and the listener callback run after dispatch, before any asynchronous
 * resolution finishes, and also when context is null.
 */
package com.cmcm.orion.picks.click;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.orion.picks.PicksLoadingActivity;
import com.cmcm.orion.picks.core.AdResult;
import com.cmcm.orion.picks.core.AsyncLoadTask;
import com.cmcm.orion.picks.core.PicksContext;
import com.cmcm.orion.picks.core.data.NativeAdInfo;
import com.cmcm.orion.picks.api.OrionNativeAd;
import com.cmcm.orion.picks.webview.PicksBrowser;
import com.cmcm.orion.utils.IntentUtils;
import com.cmcm.orion.utils.internal.UrlResolver;

import java.util.HashMap;
import java.util.Map;

public final class ClickHandler {

    public static void handle(Context context, final String posid, final NativeAdInfo ad, String clickSrc, Map<String, String> extras, final OrionNativeAd.DialogListener listener) {
        if (context != null) {
            final PicksContext picksContext  = new PicksContext(context);
            // Direct-open uses the deep link only when the app is installed; otherwise an
            // installed app is launched without it.
            if (ad.isDirectOpen() && IntentUtils.isAppInstalled(picksContext, ad.getPackageName())) {
                IntentUtils.openApp(picksContext, ad.getPackageName(), ad.getDeepLink());
            } else if (IntentUtils.isAppInstalled(picksContext, ad.getPackageName())) {
                IntentUtils.launchApp(picksContext, ad.getPackageName());
            } else if (ad.isExternalLink()) {
                IntentUtils.openLink(picksContext, ad.getPackageUrl());
            } else if (ad.isInternalBrowser()) {
                PicksBrowser.open(picksContext, ad.getPackageUrl());
            } else {
                final String url = ad.getPackageUrl();
                // An empty URL opens nothing, but the click is still recorded below.
                if (!TextUtils.isEmpty(url)) {
                    if (IntentUtils.isValidUrl(url)) {
                        IntentUtils.openUrl(url, picksContext);
                    } else {
                        // Keyed by the unresolved URL; only successful resolutions are stored.
                        String realUrl = resolvedUrls.get(url);
                        if (IntentUtils.isValidUrl(realUrl)) {
                            IntentUtils.openUrl(realUrl, picksContext);
                        } else {
                            PicksLoadingActivity.show(picksContext);
                            new UrlResolver(url, new AsyncLoadTask.Callback() {
                                @Override
                                public void onResolved(String resolvedUrl) {
                                    // Prepares the loading screen before opening the result; the
                                    // returned flag is not used here.
                                    waitForLoading(picksContext);
                                    if (!IntentUtils.isValidUrl(resolvedUrl)) {
                                        // On failure, falls back to the store details page for the
                                        // package and records click_failed; failures are not
                                        // cached, so the next click resolves again.
                                        resolvedUrl = "market://details?id=" + ad.getPackageName();
                                        AdResult.record("click_failed", ad, posid, "", null);
                                    } else {
                                        resolvedUrls.put(url, resolvedUrl);
                                    }
                                    IntentUtils.openUrl(resolvedUrl, picksContext);
                                }
                            }).resolve();
                        }
                    }
                }
            }
        }
        AdResult.record("click", ad, posid, clickSrc, extras);
        listener.onHandleDialogPositive();
    }

    /**
     * Static map shared by all ads for the life of the process, written from the resolver
     * callback.
     */
    static HashMap<String, String> resolvedUrls = new HashMap<String, String>();

    /**
     * Prepares the loading activity and returns its static finished flag.
     */
    public static boolean waitForLoading(Context context) {
        PicksLoadingActivity.prepare(context);
        return PicksLoadingActivity.finished;
    }
}
