/*
 * A Ktor client plugin that attaches a bearer token to outgoing requests and replays a request
 * with a refreshed token after a 401 response. prepare builds the interceptor from Config, and
 * install hooks both pipelines. The request hook adds the Authorization header when the URL
 * matches the configured pattern. The receive hook calls refreshToken, polls every second until
 * the callback supplies a token or the timeout passes, then re-executes the request. One
 * companion-level mutex serializes refreshes across every client that installs the plugin. When no
 * usable token arrives, the original 401 response continues unchanged.
 */
package com.jalrono.sdk.trains.api.network.internal.interceptors

import com.jalrono.sdk.trains.api.network.api.config.NetworkConfiguration
import com.jalrono.sdk.trains.api.network.api.config.TokenProvider
import com.jalrono.sdk.trains.api.network.internal.utils.ensureProtocol
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock

class AuthTokenInterceptor(
    private val tokenProvider: TokenProvider?,
    private val networkConfiguration: NetworkConfiguration?
) {

    class Config {
        var networkConfig: NetworkConfiguration? = null
        var tokenProvider: TokenProvider? = null
    }

    @Suppress("TooGenericExceptionCaught")
    companion object AuthTokenFeature : HttpClientPlugin<Config, AuthTokenInterceptor> {
        /**
         * Shared by all instances, so concurrent 401 responses wait for each other's refresh
         * instead of refreshing in parallel, though each one still triggers its own refresh.
         */
        private val mutex = Mutex()
        private val replayedKey = AttributeKey<Unit>("AuthTokenReplay")
        override val key: AttributeKey<AuthTokenInterceptor> = AttributeKey("AuthTokenInterceptor")

        override fun prepare(block: Config.() -> Unit): AuthTokenInterceptor {
            val config = Config().apply(block)
            return AuthTokenInterceptor(config.tokenProvider, config.networkConfig)
        }

        override fun install(plugin: AuthTokenInterceptor, scope: HttpClient) {
            // Compiled once at install, and the request hook adds the header only for URLs in
            // which this regex finds a match.
            val pattern =
                Regex(plugin.networkConfiguration?.headerMapConfiguration?.patternRegex ?: "")
            scope.requestPipeline.intercept(HttpRequestPipeline.State) {
                plugin.tokenProvider
                    ?.let { tokenProvider ->
                        tokenProvider.getToken()?.let { token ->
                            if (pattern.containsMatchIn(context.url.build().ensureProtocol()) && token.isNotEmpty()) {
                                context.header(HttpHeaders.Authorization, "Bearer $token")
                            }
                        }
                    }
            }
            scope.receivePipeline.intercept(HttpReceivePipeline.State) {
                if (it.status.value == HttpStatusCode.Unauthorized.value &&
                    !it.call.request.attributes.contains(replayedKey)
                ) {
                    // Written by the refresh callback and read by the polling loop below.
                    var updatedBearerToken: String? = null
                    val newRequest = mutex.withLock {
                        plugin.tokenProvider?.run {
                            // Only a non-null appToken is kept, and the callback's second argument
                            // is ignored.
                            refreshToken { appToken, _ ->
                                appToken?.let {
                                    updatedBearerToken = it
                                }
                            }
                        }
                        // Now wait for either a new token or the timeout
                        val startTime = Clock.System.now()
                        // Defaults to 60 seconds when not configured, so with that default the
                        // loop checks about 60 times, one second apart, before giving up.
                        val timeout = (plugin.networkConfiguration?.refreshTokenTimeoutInSecs ?: 60L)
                            .toDuration(
                                DurationUnit.SECONDS
                            )
                        var isValidResponse = true
                        while (true) {
                            if (Clock.System.now() - startTime >= timeout) {
                                isValidResponse = false
                                break
                            }
                            if (updatedBearerToken != null) {
                                break
                            }
                            delay(1000L)
                        }
                        // An empty token is treated like a timeout, so the request is not
                        // replayed.
                        if (updatedBearerToken?.isNotEmpty() == true && isValidResponse) {
                            HttpRequestBuilder().apply {
                                this.url.takeFrom(it.call.request.url)
                                this.method = it.call.request.method
                                // The original headers are copied first, then the new
                                // Authorization value replaces the old one.
                                this.headers.appendAll(it.call.response.call.request.headers)
                                this.attributes.put(replayedKey, Unit)
                                this.headers.set(
                                    HttpHeaders.Authorization,
                                    "Bearer $updatedBearerToken"
                                )
                                setBody(it.call.request.content)
                            }
                        } else {
                            null
                        }
                    }
                    if (newRequest != null) {
                        // The replay runs outside the lock, so other waiting 401 responses can
                        // begin refreshing while it executes.
                        val call = HttpStatement(newRequest, scope).execute()
                        proceedWith(call)
                    } else {
                        proceedWith(it)
                    }
                } else {
                    proceedWith(it)
                }
            }
        }
    }
}
