/*
 * Implemented by an Activity hosting the SDK's web pages: lets a page set the status bar colour
 * from its theme colour.
 */
package com.jalrono.sdk.webview

interface WebViewDelegate {
    fun updateStatusBarColor(color: Int)
}
