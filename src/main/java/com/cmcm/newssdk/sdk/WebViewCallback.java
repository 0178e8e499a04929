/*
 * Mirrors WebViewClient and WebChromeClient callbacks with the same arguments, each returning a
 * boolean in place of the client's own result, so one host object can take any of them.
 */
package com.cmcm.newssdk.sdk;

import android.net.http.SslError;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/** The host's proxy for the original-page WebView: sees each callback first and returns true when it handled it. */
public interface WebViewCallback {
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * Takes the older error form, with an int code, a description and the failing URL as text.
     */
    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    boolean onReceivedClientCertRequest(WebView view, ClientCertRequest request);

    boolean onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm);

    /**
     * dontResend and resend are the two replies, and a handler sends one of them.
     */
    boolean onFormResubmission(WebView view, Message dontResend, Message resend);

    boolean onReceivedLoginRequest(WebView view, String realm, String account, String args);

    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    /**
     * newProgress is the WebView's load progress, from 0 to 100.
     */
    boolean onProgressChanged(WebView view, int newProgress);
}
