/*
 * Installs a Ktor client plugin that adds stored tokens as headers to requests whose URL matches a
 * configured pattern. It also handles 401 responses by asking an SSOTokenProvider for fresh tokens
 * and replaying the request once with them. Settings move from Config through prepare into an
 * SSOInterceptor, and both pipeline interceptors read its fields at request time. A
 * companion-level Mutex, shared by every client that installs the plugin, guards the call into the
 * provider.
 */
package com.jalrono.sdk.trains.api.core.internal.service.sso

import com.jalrono.sdk.trains.api.core.api.config.TokenTypes
import com.jalrono.sdk.trains.api.network.api.config.NetworkConfiguration
import com.jalrono.sdk.trains.api.network.internal.utils.ensureProtocol
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpReceivePipeline
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.takeFrom
import io.ktor.util.AttributeKey
import io.ktor.util.appendIfNameAbsent
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock

internal class SSOInterceptor(
    private val tokenProvider: SSOTokenProvider?,
    private val sdkConfiguration: NetworkConfiguration?,
) {
    companion object SSOTokenFeature : HttpClientPlugin<Config, SSOInterceptor> {

        /**
         * It lives on the companion, so a single lock is shared by all clients and all concurrent
         * 401 responses.
         */
        val mutex = Mutex()
        override val key: AttributeKey<SSOInterceptor> = AttributeKey("SSOInterceptor")
        private val replayKey: AttributeKey<Boolean> = AttributeKey("SSOInterceptorReplay")

        /**
         * Ktor calls this at install time, so both fields may still be null if the block never
         * sets them.
         */
        override fun prepare(block: Config.() -> Unit): SSOInterceptor {
            val configuration = Config().apply(block)
            return SSOInterceptor(configuration.tokenProvider, configuration.sdkConfig)
        }

        override fun install(plugin: SSOInterceptor, scope: HttpClient) {

            scope.requestPipeline.intercept(HttpRequestPipeline.State) {
                // The header-map pattern takes precedence over the home server URL. The chosen
                // string is compiled as a full-match regex, so dots and other special characters
                // in a plain URL act as regex metacharacters.
                val patternRegex =
                    plugin.sdkConfiguration?.headerMapConfiguration?.patternRegex
                        ?: (plugin.sdkConfiguration?.homeServerUrl ?: "")
                val regex = Regex(patternRegex)

                val extraHeadersMap =
                    plugin.sdkConfiguration?.tokenStorageProvider?.getAllTokens()
                val currentSSOToken =
                    plugin.sdkConfiguration?.tokenStorageProvider?.getToken(TokenTypes.SSO)

                // Headers are added only when stored tokens exist and the whole URL matches.
                // appendIfNameAbsent keeps any header the caller already set, including an
                // explicit Authorization.
                if (regex.matches(context.url.buildString().ensureProtocol()) && extraHeadersMap != null) {
                    context.headers {
                        extraHeadersMap.forEach {
                            appendIfNameAbsent(it.key, it.value)
                        }
                        appendIfNameAbsent(name = HttpHeaders.Authorization, value = "Bearer $currentSSOToken")
                    }
                }
            }

            // On 401, fetch fresh tokens from the provider and replay the request with them.
            scope.receivePipeline.intercept(HttpReceivePipeline.Before) { response ->
                if (response.status.value != HttpStatusCode.Unauthorized.value || response.call.request.attributes.contains(replayKey)) {
                    return@intercept
                }
                // retry becomes false only on timeout, and newExecutionContext stays null unless a
                // replay request is built.
                var retry: Boolean = true
                var newExecutionContext: HttpRequestBuilder? = null
                val call = response.call
                var providerTokens: Map<String, String>? = null
                var providerFailed = plugin.tokenProvider == null
                call.request.apply {
                    mutex.withLock {
                        // The callback only records the tokens, or that none came, so a provider
                        // that answers later is picked up by the polling loop below.
                        plugin.tokenProvider?.provideSSOTokens { tokens, error ->
                            if (error != null || tokens == null) providerFailed = true
                            providerTokens = tokens
                        }
                    }

                    val start = Clock.System.now()
                    val timeoutInMs = (
                        plugin.sdkConfiguration?.refreshTokenTimeoutInSecs
                            ?: 30L
                        ).seconds
                    // Poll until the provider delivers tokens; give up on retrying once the timeout elapses.
                    while (true) {
                        // The timeout is checked before the tokens, so if both hold at the same
                        // check, the timeout wins.
                        if (Clock.System.now().minus(start) >= timeoutInMs) {
                            retry = false
                            break
                        }
                        if (providerFailed) {
                            retry = false
                            break
                        }
                        if (providerTokens != null) {
                            break
                        }
                        // Tokens are re-checked every two seconds, so a reply can wait up to that
                        // long before the request is rebuilt.
                        delay(2000)
                    }

                    // An empty token map counts as no tokens, and the original 401 response is
                    // passed on.
                    if (providerTokens != null && providerTokens!!.isNotEmpty() && retry) {
                        val currentSSOToken = providerTokens!!["JalronoToken"]
                        newExecutionContext = HttpRequestBuilder().apply {
                            url.takeFrom(call.request.url)
                            method = call.request.method
                            attributes.put(replayKey, true)

                            headers {
                                // The old token headers and Authorization are copied and then
                                // removed, so the provider's values replace them instead of being
                                // skipped by appendIfNameAbsent.
                                call.request.headers.apply {
                                    entries().forEach {
                                        appendAll(it.key, it.value)
                                    }

                                    remove("JalronoToken")
                                    remove("CT-Token")
                                    remove("CT-UserKey")
                                    remove(HttpHeaders.Authorization)

                                    providerTokens!!.forEach {
                                        appendIfNameAbsent(name = it.key, value = it.value)
                                    }

                                    appendIfNameAbsent(name = HttpHeaders.Authorization, value = "Bearer $currentSSOToken")
                                }
                            }

                            // The original content is reused, so the replay carries the same
                            // payload.
                            setBody(call.request.content)
                        }
                    } else {
                        proceedWith(response)
                    }
                }

                if (newExecutionContext == null) {
                    proceedWith(response)
                    return@intercept
                }
                // The replay goes through the same client, so the request interceptor runs on it
                // again, and its response takes the place of the 401 downstream.
                val secondRequest = newExecutionContext!!.let { request ->
                    scope.request(request)
                }
                proceedWith(secondRequest)
            }
        }
    }

    internal class Config {

        var sdkConfig: NetworkConfiguration? = null
        var tokenProvider: SSOTokenProvider? = null
    }
}
