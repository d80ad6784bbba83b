/*
 * Koin module of the network library: one Ktor HttpClient for the SDK's APIs. Requests go to the
 * environment's base URL, carry the app's identity headers and, when someone is signed in, the
 * bearer token; bodies are JSON (kotlinx, with the caller's serializers module), routes can be
 * typed resources, and non-2xx answers throw (expectSuccess).
 */
package com.jalrono.lib.network.modules

import com.jalrono.lib.network.IxiApp
import com.jalrono.lib.network.IxiNetworkClientConfig
import com.jalrono.lib.network.auth.AuthenticationTokenProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.plugin
import io.ktor.client.plugins.resources.Resources
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import org.koin.dsl.module

fun networkModule(
    ixiApp: IxiApp,
    authenticationTokenProvider: AuthenticationTokenProvider,
    networkClientConfig: IxiNetworkClientConfig,
    serializersModule: SerializersModule,
) = module {
    single<HttpClient> {
        createHttpClient(ixiApp, authenticationTokenProvider, networkClientConfig, serializersModule)
    }
}

internal fun createHttpClient(
    ixiApp: IxiApp,
    authenticationTokenProvider: AuthenticationTokenProvider,
    networkClientConfig: IxiNetworkClientConfig,
    serializersModule: SerializersModule,
): HttpClient {
    val client = HttpClient(OkHttp) {
        expectSuccess = true
        install(Resources)
        install(ContentNegotiation) {
            json(
                Json {
                    ignoreUnknownKeys = true
                    isLenient = true
                    explicitNulls = false
                    this.serializersModule = serializersModule
                },
            )
        }
        if (networkClientConfig.enableLogging) {
            install(Logging) {
                logger = Logger.DEFAULT
                // Headers only: body logging holds the response body.
                level = LogLevel.HEADERS
            }
        }
        defaultRequest {
            url(networkClientConfig.environmentConfig.url.removeSuffix("/") + "/")
            headers.append("clientId", ixiApp.clientId)
            headers.append("ixiSrc", ixiApp.clientId)
            headers.append("apiKey", ixiApp.appId)
            headers.append("deviceId", ixiApp.deviceId)
            headers.append("appVersion", ixiApp.appVersion)
            headers.append("uuid", ixiApp.pushNotificationKey)
        }
    }
    client.plugin(HttpSend).intercept { request ->
        if (!request.headers.contains(HttpHeaders.Authorization)) {
            authenticationTokenProvider.getAuthenticationToken()?.takeIf { it.isNotEmpty() }?.let {
                request.headers.append(HttpHeaders.Authorization, "Bearer $it")
            }
        }
        execute(request)
    }
    return client
}
