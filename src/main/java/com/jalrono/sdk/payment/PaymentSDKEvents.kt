/*
 * These functions turn payment, SSO, manifest and web-resource lifecycle moments into analytics
 * events, all routed through the private publishEvent. Each public tracker picks an event name and
 * a small String-to-String property map. publishEvent then tags the event with the parent name
 * "PaymentSDK", the client id and the current time. It also appends the current transaction id, if
 * any, and the web cache feature flag before logging it through the common logging analytics
 * provider.
 */
package com.jalrono.sdk.payment

import android.webkit.WebResourceRequest
import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.core.analytics.CommonLoggingAnalyticsProvider
import com.jalrono.sdk.core.analytics.EventContent
import com.jalrono.sdk.preload.CacheableResource
import com.jalrono.sdk.preload.WebResourceLoadResult

// Process Events

fun trackProcessPayment(txnId: String) {
    // When PaymentSDK has a current transaction, publishEvent's map merge lets its id replace this
    // txnId, because keys from the right-hand map win in Kotlin's map plus.
    publishEvent("process_payment", mapOf("txnId" to txnId))
}

fun trackPageVisible(url: String) {
    publishEvent("page_visible", mapOf("url" to url))
}

fun trackPwaReady(url: String) {
    publishEvent("pwa_ready", mapOf("url" to url))
}

fun trackWebViewFragmentCreated(url: String) {
    publishEvent("web_fragment_created", mapOf("url" to url))
}

fun trackWebPageStart(url: String) {
    publishEvent("web_page_start", mapOf("url" to url))
}

fun trackWebPageEnd(url: String) {
    publishEvent("web_page_end", mapOf("url" to url))
}

// SSO Events

fun trackSSOInit() {
    publishEvent("sso_start")
}

fun trackSSOEnd(success: Boolean) {
    // Properties must be Strings, so the flag is sent as "true" or "false".
    publishEvent("sso_end", mapOf("success" to "$success"))
}

// Manifest Events

fun trackManifestDownloadSuccess(url: String) {
    publishEvent("manifest_download_success", mapOf("url" to url))
}

fun trackManifestDownloadHttpFailure(httpError: WebResourceLoadResult.HttpError) {
    // The message key is added only when the HTTP error carries one, so this event has either
    // three or four properties.
    val map = mutableMapOf<String, String>(
        "reason" to "http error",
        "code" to httpError.code,
    )
    httpError.message?.let {
        map["message"] = it
    }
    publishEvent("manifest_download_failure", map)
}

fun trackManifestDownloadInternetFailure() {
    // This shares its event name with the HTTP failure tracker, and only the reason value tells
    // the two apart.
    publishEvent("manifest_download_failure", mapOf("reason" to "internet error"))
}

fun trackManifestParsingFailed(
    manifestUrl: String,
    exception: Exception
) {
    // A null exception message becomes "No Error Message", so the error property is always a
    // String.
    publishEvent(
        "manifest_parsing_failed",
        mapOf("url" to manifestUrl, "error" to (exception.message ?: "No Error Message"))
    )
}

fun trackManifestResourcesNotDownloaded() {
    publishEvent("manifest_resources_not_downloaded")
}

fun trackManifestResourcesDownloaded() {
    publishEvent("manifest_resources_downloaded")
}

// Web Resources Events

fun trackResourceDownloadSuccess(resource: CacheableResource) {
    publishEvent(
        "web_resource_download_success",
        mapOf("cacheResourceUrl" to resource.cacheResourceUrl)
    )
}

fun trackResourceDownloadHttpFailure(
    resource: CacheableResource,
    httpError: WebResourceLoadResult.HttpError
) {
    // Works like the manifest HTTP failure tracker, with the resource URL added, so there are
    // three or four properties depending on the message.
    val map =
        mutableMapOf("cacheResourceUrl" to resource.cacheResourceUrl, "reason" to "http error", "code" to httpError.code)
    httpError.message?.let {
        map["message"] = it
    }
    publishEvent("web_resource_download_failure", map)
}

fun trackResourceDownloadInternetFailure(resource: CacheableResource) {
    publishEvent(
        "web_resource_download_failure",
        mapOf("cacheResourceUrl" to resource.cacheResourceUrl, "reason" to "internet error")
    )
}

/**
 * A null message is logged as "Unknown error" in the reason property.
 */
fun trackPaymentResourceCachingFailed(cacheResourceUrl: String, message: String?) {
    publishEvent(
        "web_resource_caching_failure",
        mapOf("cacheResourceUrl" to cacheResourceUrl, "reason" to (message ?: "Unknown error"))
    )
}

fun trackResourceServedFromCache(request: WebResourceRequest, resource: CacheableResource) {
    // mainDocument is the request's isForMainFrame rendered as "true" or "false", which separates
    // page loads from subresource loads.
    publishEvent(
        "web_resource_served_from_cache",
        mapOf(
            "url" to request.url.toString(),
            "mainDocument" to "${request.isForMainFrame}",
            "cacheResourceUrl" to resource.cacheResourceUrl
        )
    )
}

fun trackWebRequestIntercept(request: WebResourceRequest) {
    publishEvent(
        "web_request_intercept",
        mapOf(
            "url" to request.url.toString(),
            "mainDocument" to "${request.isForMainFrame}"
        )
    )
}

// Utility Function

private fun currentTransactionParams(paymentSDK: PaymentSDK): Map<String, String> =
    paymentSDK.currentTransaction?.let { (_, txnId) ->
        mapOf("txnId" to txnId)
    } ?: emptyMap()

/**
 * The SDK defaults are read on every call, so the client id, the transaction and the cache flag
 * reflect the state at logging time. The merge order is caller properties, then transaction id,
 * then the cache flag. For example, a caller map of url=x with an active transaction gives url,
 * txnId and webCacheFeatureEnabled.
 */
private fun publishEvent(
    name: String,
    properties: Map<String, String> = emptyMap(),
    analyticsProvider: CommonLoggingAnalyticsProvider = JalronoSDK.getInstance().commonLoggingApiAnalyticsProvider,
    paymentSDK: PaymentSDK = PaymentSDK.getInstance(),
    jalronoSDK: JalronoSDK = JalronoSDK.getInstance(),
) = analyticsProvider.logEvent(
    EventContent(
        eventName = name,
        parentName = "PaymentSDK",
        clientId = jalronoSDK.appInfo.clientId,
        timestamp = System.currentTimeMillis(),
        properties =
        properties + currentTransactionParams(paymentSDK) + mapOf(
            "webCacheFeatureEnabled" to "${paymentSDK.webCacheFeatureProvider.webCacheFeature.enabled}",
        ),
    )
)
