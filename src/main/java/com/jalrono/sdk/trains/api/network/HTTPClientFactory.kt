/*
 * Builds the shared HTTP client and the Ktorfit instance that sends API calls through it. create
 * takes the platform client from httpClient and adds JSON negotiation, headers, logging, SSO
 * tokens, timeouts, retries and response handling, all driven by one NetworkConfiguration.
 * createKtorfit then wraps an already built client with a base URL.
 */
package com.jalrono.sdk.trains.api.network

import com.jalrono.sdk.trains.api.core.internal.service.sso.SSOInterceptor
import com.jalrono.sdk.trains.api.expected.httpClient
import com.jalrono.sdk.trains.api.network.api.config.NetworkConfiguration
import com.jalrono.sdk.trains.api.network.api.config.TokenProvider
import com.jalrono.sdk.trains.api.network.internal.interceptors.CurlLoggingInterceptor
import com.jalrono.sdk.trains.api.network.internal.interceptors.CustomResponseInterceptor
import com.jalrono.sdk.trains.api.network.internal.interceptors.HeaderInterceptor
import com.jalrono.sdk.trains.api.network.internal.interceptors.TimeoutInterceptor
import de.jensklingenberg.ktorfit.Ktorfit
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * A non-null baseURL overrides networkConfiguration.homeServerUrl, so one client can serve several
 * hosts.
 */
fun createKtorfit(
    networkConfiguration: NetworkConfiguration,
    networkClient: HttpClient,
    baseURL: String? = null,
): Ktorfit = Ktorfit.Builder()
    .baseUrl(
        baseURL ?: networkConfiguration.homeServerUrl,
    ).httpClient(networkClient)
    .build()

fun create(
    networkConfiguration: NetworkConfiguration,
    tokenProvider: TokenProvider,
): HttpClient = httpClient(networkConfiguration.cacheConfiguration) {
    install(ContentNegotiation) {
        json(
            Json {
                // The parser is tolerant: unknown response keys are dropped, lenient syntax is
                // accepted, nulls are not written, and absent fields can decode as null.
                ignoreUnknownKeys = true
                isLenient = true
                explicitNulls = false
            },
        )
    }
    install(HeaderInterceptor.HeaderFeature) {
        networkConfig = networkConfiguration
    }
    install(Logging) {
        logger = Logger.DEFAULT
        // Headers only: Ktor 3's body logging holds the response body, and the response
        // converters below then wait on it for ever.
        level = LogLevel.HEADERS
    }
    install(CurlLoggingInterceptor.LoggingFeature) {
    }
    install(SSOInterceptor.SSOTokenFeature) {
        sdkConfig = networkConfiguration
        // The token source comes from the configuration's ssoTokenProvider.
        this.tokenProvider = networkConfiguration.ssoTokenProvider
    }
    install(TimeoutInterceptor.TimeoutFeature) {
        // Each timeout is given in seconds and converted to milliseconds, so 30 becomes 30000; a
        // null value leaves the plugin's default in place.
        networkConfiguration.connectTimeoutInSecs?.let {
            defaultConnectTimeoutMillis = it.toLong() * 1000
        }
        networkConfiguration.requestTimeoutInSecs?.let {
            defaultRequestTimeoutMillis = it.toLong() * 1000
        }
        networkConfiguration.socketTimeoutInSecs?.let {
            defaultSocketTimeoutMillis = it.toLong() * 1000
        }
    }
    install(HttpRequestRetry) {
        // With no retry configuration, a request that gets a 5xx is tried up to four times in all,
        // with a fixed 2000 ms between tries, because the delay lambda ignores the attempt number.
        maxRetries = networkConfiguration.retryConfiguration?.maxRetries ?: 3
        delayMillis { _ ->
            networkConfiguration.retryConfiguration?.initialDelayMillis ?: 2000L
        }
        // Only server errors are retried
        retryIf { _, response ->
            response.status.value >= 500
        }
    }
    // This response plugin is installed last, after retry and the other plugins.
    install(CustomResponseInterceptor.Feature) {
    }
}
