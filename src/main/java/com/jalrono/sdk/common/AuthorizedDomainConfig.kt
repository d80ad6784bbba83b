/*
 * Supplies the authorized domain list from remote config under one key, passing a built-in list of
 * three hosts as the default.
 */
package com.jalrono.sdk.common

import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.core.KotlinxDeserializer
import com.jalrono.sdk.core.remoteConfig.RemoteConfig

private const val KEY_AUTHORIZED_DOMAINS = "authorizedDomains"

/**
 * Callers may pass their own RemoteConfig; the default reads JalronoSDK.instance, which must already
 * be available.
 */
@Suppress("UNCHECKED_CAST")
internal fun getAuthorizedDomains(
    remoteConfig: RemoteConfig = JalronoSDK.instance.remoteConfigProvider.remoteConfig
): List<String> {
    val defaultValue: List<String> = getDefaultAuthorizedDomains()
    return remoteConfig.get(
        key = KEY_AUTHORIZED_DOMAINS,
        defaultKotlinValue = defaultValue,
        klass = List::class,
        deSerializer = KotlinxDeserializer()
    )
}

/**
 * Builds a new list on each call, so no caller shares a mutable default.
 */
private fun getDefaultAuthorizedDomains(): MutableList<String> {
    return mutableListOf(
        "www.jalrono.com",
        "www.bradevik.com",
        "www.abhibus.com",
    )
}
