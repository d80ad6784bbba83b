/*
 * Builds the SDK's Koin dependency graph from an JalronoSDK instance and offers global lookups into
 * it. initDependencyGraph converts the SDK config, app info and auth provider into network-layer
 * types. It then registers the app info, application, activity-context, network and logging
 * modules in one addModules call. The accessors at the end resolve singletons from the default
 * Koin context's root scope.
 */
@file:OptIn(KoinInternalApi::class)

package com.jalrono.sdk.di

import org.koin.core.annotation.KoinInternalApi
import android.app.Application
import com.jalrono.lib.network.isProduction
import com.jalrono.lib.network.modules.networkModule
import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.auth.toAuthenticationTokenProvider
import com.jalrono.sdk.auth.toIxiApp
import com.jalrono.sdk.auth.toNetworkConfig
import com.jalrono.sdk.core.analytics.LoggingApiEnvironment
import com.jalrono.sdk.core.analytics.loki.LokiLogger
import com.jalrono.sdk.core.context.ActivityContextProvider
import com.jalrono.sdk.core.context.di.fragmentActivityContextProviderModule
import com.jalrono.sdk.core.di.JalronoKoin
import com.jalrono.sdk.core.di.appInfoModule
import com.jalrono.sdk.core.di.applicationModule
import com.jalrono.sdk.core.di.commonLoggingModule
import io.ktor.client.HttpClient
import kotlinx.serialization.modules.EmptySerializersModule
import org.koin.core.error.KoinAppAlreadyStartedException
import org.koin.mp.KoinPlatformTools

/**
 * Declared so Java callers see that registering the graph can fail with
 * KoinAppAlreadyStartedException.
 */
@Throws(KoinAppAlreadyStartedException::class)
internal fun initDependencyGraph(context: Application, jalronoSDK: JalronoSDK) {
    val networkConfig = jalronoSDK.config.toNetworkConfig()
    val appInfo = jalronoSDK.appInfo.toIxiApp()
    val authenticationTokenProvider = jalronoSDK.authProvider.toAuthenticationTokenProvider()
    JalronoKoin.addModules(
        listOf(
            appInfoModule(jalronoSDK.appInfo),
            applicationModule(context),
            fragmentActivityContextProviderModule(ActivityContextProvider(context)),
            networkModule(
                appInfo,
                authenticationTokenProvider,
                networkConfig,
                EmptySerializersModule(),
            ),
            commonLoggingModule(commonLoggingEnvironment(jalronoSDK)),
        )
    )
}

/**
 * A production network config selects PROD logging, and every other config falls back to STAGING.
 */
fun commonLoggingEnvironment(
    jalronoSDK: JalronoSDK,
): LoggingApiEnvironment = if (jalronoSDK.config.toNetworkConfig()
        .isProduction()
) LoggingApiEnvironment.PROD else LoggingApiEnvironment.STAGING

// Convenience accessors

fun httpClient(): HttpClient = KoinPlatformTools.defaultContext()
    .get()
    .scopeRegistry
    .rootScope
    .get(HttpClient::class, null, null)

/**
 * Like httpClient, this resolves without a qualifier or parameters, and Koin throws if no matching
 * definition has been registered yet.
 */
internal fun lokiLogger(): LokiLogger = KoinPlatformTools.defaultContext()
    .get()
    .scopeRegistry
    .rootScope
    .get(LokiLogger::class, null, null)
