/*
 * A web resource of the payment pages that can be kept on the device (named by its URL).
 */
package com.jalrono.sdk.preload

data class CacheableResource(
    val cacheResourceUrl: String,
)
