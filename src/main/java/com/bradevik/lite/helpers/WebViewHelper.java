/*
 * Hands out default WebView clients and a JavaScript bridge object. Page script that calls the
 * bridge's processHTML, under the name the caller registers it with, stores its string in
 * lastHtml, replacing any earlier value.
 */
package com.bradevik.lite.helpers;

import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Clients of the home's embedded web page; the page hands its HTML back through "HTMLOUT". */
public class WebViewHelper {
    private final AppCompatActivity activity;
    private final WebView webView;
    private String lastHtml = "";

    public WebViewHelper(AppCompatActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public WebViewClient getWebViewClient() {
        // Setting a plain WebViewClient makes the WebView load tapped links itself instead of
        // handing them to a browser.
        return new WebViewClient();
    }

    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient();
    }

    public Object getJavascriptInterface() {
        return new Object() {
            // Only methods annotated @JavascriptInterface can be called from page script. The call
            // arrives on a WebView background thread, not the main thread.
            @JavascriptInterface
            public void processHTML(String html) {
                lastHtml = html;
            }
        };
    }
}
