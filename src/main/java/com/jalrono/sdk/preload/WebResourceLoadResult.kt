/*
 * Outcome of downloading a web resource: its bytes, an HTTP error (code and message) or no
 * connection.
 */
package com.jalrono.sdk.preload

sealed class WebResourceLoadResult {
    class Success(val bytes: ByteArray) : WebResourceLoadResult()
    data class HttpError(val code: String, val message: String?) : WebResourceLoadResult()
    object InternetError : WebResourceLoadResult()
}
