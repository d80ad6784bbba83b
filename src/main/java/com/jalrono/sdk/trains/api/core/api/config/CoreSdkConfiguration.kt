/*
 * Collects everything the core SDK needs at setup into one immutable data class. That covers
 * server URLs, SSO token provider and storage, logging, headers, cache, device settings and device
 * fingerprinting.
 */
package com.jalrono.sdk.trains.api.core.api.config

import com.jalrono.sdk.trains.api.core.internal.service.sso.SSOTokenProvider
import com.jalrono.sdk.trains.api.network.api.config.CacheConfiguration
import com.jalrono.sdk.trains.api.network.api.config.DeviceConfiguration
import com.jalrono.sdk.trains.api.network.api.config.DeviceFingerPrintProvider
import com.jalrono.sdk.trains.api.network.api.config.HeaderMapConfiguration
import com.jalrono.sdk.trains.api.network.api.config.LoggingConfiguration

/**
 * Only packageName, ssoTokenProvider and deviceFingerPrintProvider have no default, so callers
 * must pass them. The home server URL, token storage, header map and cache stay null unless given,
 * and the refresh token timeout defaults to 30 seconds.
 */
data class CoreSdkConfiguration(
    // Base URL for all the API calls the SDK will make
    val homeServerUrl: String? = null,
    val packageName: String,
    val refreshTokenTimeoutInSecs: Long = 30L,
    val tokenSSOTokenStorageProvider: SSOTokenStorageProvider? = null,
    val loggingConfiguration: LoggingConfiguration = LoggingConfiguration(),
    val headerMapConfiguration: HeaderMapConfiguration? = null,
    val cacheConfiguration: CacheConfiguration? = null,
    val deviceConfiguration: DeviceConfiguration? = DeviceConfiguration(),
    val ssoTokenProvider: SSOTokenProvider,
    // Base URL to make API calls to the backend to the common logging API
    val commonLoggingBaseUrl: String = "https://www.travel-portal.example/",
    // Provides the device fingerprint at runtime.
    val deviceFingerPrintProvider: DeviceFingerPrintProvider,
    // Hosts of the trains, secured and api backends, handed on to the network configuration.
    val jalronoTrainsUrl: String = "https://www.trains.example/",
    val bradeVikSecuredUrl: String = "https://securedapi.tickets.example/",
    val apiBradeVikUrl: String = "https://api.tickets.example/",
)
