/*
 * Re-runs requests whose response status reaches a threshold, pausing a fixed time between tries.
 * The companion builds an instance from a Config whose defaults are 3 tries and 1000 ms, and
 * install registers a block with the client's HttpSend that sends the request again.
 */
package com.jalrono.sdk.trains.api.network.internal.interceptors

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.http.HttpStatusCode
import io.ktor.util.AttributeKey
import kotlinx.coroutines.delay

internal class RetryInterceptor(
    val defaultMaxRetries: Int,
    val defaultDelayMillis: Long,
) {
    class Config {
        var defaultMaxRetries: Int = 3
        var defaultDelayMillis: Long = 1000L
    }

    companion object Feature : HttpClientPlugin<Config, RetryInterceptor> {
        override val key: AttributeKey<RetryInterceptor> = AttributeKey("RetryInterceptor")

        override fun prepare(block: Config.() -> Unit): RetryInterceptor {
            val config = Config().apply(block)
            return RetryInterceptor(config.defaultMaxRetries, config.defaultDelayMillis)
        }

        override fun install(
            plugin: RetryInterceptor,
            scope: HttpClient,
        ) {
            scope.plugin(HttpSend).intercept { request ->
                var apiRequest = execute(request)

                // Per request, values under APP_MAX_RETRIES and APP_INITIAL_DELAY_MILLIS override
                // the defaults; a non-numeric value makes toInt or toLong throw.
                val maxRetries: Int =
                    request.headers["APP_MAX_RETRIES"]?.toInt() ?: plugin.defaultMaxRetries
                val delayMillis: Long =
                    request.headers["APP_INITIAL_DELAY_MILLIS"]?.toLong()
                        ?: plugin.defaultDelayMillis

                // Only responses at or above the threshold status are retried
                val statusCode = apiRequest.response.status.value
                if (statusCode >= HttpStatusCode.InternalServerError.value) {
                    var lastException: Throwable? = null
                    // With 3 tries and 1000 ms, a first success returns at once. Three failures
                    // wait about 3000 ms in total, since the delay also follows the last try, and
                    // then the last exception is thrown. A count of zero or less throws Unknown
                    // exception without trying.
                    repeat(maxRetries) {
                        try {
                            apiRequest = execute(request)
                            if (apiRequest.response.status.value < HttpStatusCode.InternalServerError.value) return@intercept apiRequest
                        } catch (e: Throwable) {
                            lastException = e
                        }
                        delay(delayMillis)
                    }
                    throw lastException ?: Exception("Unknown exception")
                }
                apiRequest
            }
        }
    }
}
