package acr.browser.lightning.view;

import android.webkit.WebViewClient;

import acr.browser.lightning.utils.AdBlock;
import acr.browser.lightning.utils.ProxyUtils;

import javax.inject.Inject;

/** The WebViewClient of a browser tab. Only what the app's injector wires: the rest of the browser is not part of this project. */
public class LightningWebClient extends WebViewClient {
    @Inject
    ProxyUtils mProxyUtils;
    @Inject
    AdBlock mAdBlock;
}
