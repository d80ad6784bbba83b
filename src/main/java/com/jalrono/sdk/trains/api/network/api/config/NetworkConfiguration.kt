/*
 * Bundles the settings the network layer is built from into one immutable value: server address,
 * timeouts in seconds, optional retry, cache and device settings, logging and header settings,
 * host app details, and the token and fingerprint providers.
 */
package com.jalrono.sdk.trains.api.network.api.config

import com.jalrono.sdk.trains.api.core.api.config.SSOTokenStorageProvider
import com.jalrono.sdk.trains.api.core.internal.service.sso.SSOTokenProvider

/**
 * Each timeout defaults to 30 seconds; only refreshTokenTimeoutInSecs cannot be null.
 */
data class NetworkConfiguration(
    val homeServerUrl: String,
    val packageName: String,
    val requestTimeoutInSecs: Long? = 30,
    val socketTimeoutInSecs: Long? = 30,
    val connectTimeoutInSecs: Long? = 30,
    val refreshTokenTimeoutInSecs: Long = 30,
    val retryConfiguration: RetryConfiguration? = null,
    val loggingConfiguration: LoggingConfiguration = LoggingConfiguration(),
    val headerMapConfiguration: HeaderMapConfiguration = HeaderMapConfiguration(),
    val cacheConfiguration: CacheConfiguration? = null,
    val deviceConfiguration: DeviceConfiguration? = DeviceConfiguration(),
    val appInfo: HostAppInfo,
    val ssoTokenProvider: SSOTokenProvider,
    val tokenStorageProvider: SSOTokenStorageProvider?,
    val commonLoggingBaseUrl: String = "https://www.travel-service.example/",
    val deviceFingerPrintProvider: DeviceFingerPrintProvider,
    // Hosts of the trains, secured and api backends; a host app may point them elsewhere.
    val jalronoTrainsUrl: String = "https://www.trains.example/",
    val bradeVikSecuredUrl: String = "https://securedapi.tickets.example/",
    val apiBradeVikUrl: String = "https://api.tickets.example/",
)
