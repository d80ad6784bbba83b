/*
 * Picks the source of the payment manifest URL from the remote useLegacyUrl flag; JvmName fixes
 * the Java-facing class name as PaymentSDKConfigKt.
 */
@file:JvmName("PaymentSDKConfigKt")

package com.jalrono.sdk.payment.config

import com.jalrono.sdk.preload.WebCacheFeatureProvider

// In legacy mode the manifest URL comes from the web cache feature config instead of the payment SDK config.
internal fun getManifestUrl(
    sdkConfigProvider: PaymentSDKConfigProvider,
    webCacheFeatureProvider: WebCacheFeatureProvider
): String {
    return if (useLegacyUrl(sdkConfigProvider)) {
        webCacheFeatureProvider.webCacheFeature.config.manifestResourceUrl
    } else sdkConfigProvider.paymentSDKConfig.manifestUrl
}

/**
 * Read afresh on every call, because the provider's property queries remote config on each access.
 */
internal fun useLegacyUrl(sdkConfigProvider: PaymentSDKConfigProvider): Boolean =
    sdkConfigProvider.paymentSDKConfig.useLegacyUrl
