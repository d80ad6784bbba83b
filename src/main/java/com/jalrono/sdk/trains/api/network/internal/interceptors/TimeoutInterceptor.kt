/*
 * Ktor plugin that gives every request the client's default connect, request and socket timeouts
 * (milliseconds), unless the request already set its own.
 */
package com.jalrono.sdk.trains.api.network.internal.interceptors

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.plugins.HttpTimeoutCapability
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.AttributeKey

/**
 * The instance only carries the Config built by prepare; install reads its three defaults again on
 * every request the client sends.
 */
class TimeoutInterceptor private constructor(private val config: Config) {

    /**
     * Each default starts as null, and a default left null is passed on as a null timeout in the
     * HttpTimeoutConfig that install builds.
     */
    class Config {
        var defaultConnectTimeoutMillis: Long? = null
        var defaultRequestTimeoutMillis: Long? = null
        var defaultSocketTimeoutMillis: Long? = null
    }

    /**
     * key names the plugin among the client's installed plugins; prepare runs the caller's
     * configuration block once on a fresh Config.
     */
    companion object TimeoutFeature : HttpClientPlugin<Config, TimeoutInterceptor> {
        override val key: AttributeKey<TimeoutInterceptor> = AttributeKey("TimeoutInterceptor")

        override fun prepare(block: Config.() -> Unit): TimeoutInterceptor = TimeoutInterceptor(Config().apply(block))

        override fun install(plugin: TimeoutInterceptor, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.Before) {
                // Only a request that has no HttpTimeoutCapability of its own gets the defaults,
                // so timeouts set per request win over the client-wide ones.
                if (context.getCapabilityOrNull(HttpTimeoutCapability) == null) {
                    context.setCapability(
                        HttpTimeoutCapability,
                        HttpTimeoutConfig(
                            requestTimeoutMillis = plugin.config.defaultRequestTimeoutMillis,
                            connectTimeoutMillis = plugin.config.defaultConnectTimeoutMillis,
                            socketTimeoutMillis = plugin.config.defaultSocketTimeoutMillis,
                        )
                    )
                }
                // proceed runs in both cases, so the request continues down the pipeline whether
                // or not the defaults were applied.
                proceed()
            }
        }
    }
}
