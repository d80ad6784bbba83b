/*
 * The "super SDK": what the host app hands the SDK parts at start (settings, app identity, sign-in,
 * analytics, remote config, and how it opens signed-in web pages). initialize keeps the one instance
 * and builds the SDK's Koin graph (network client, logging, activity context, remote config and
 * token provider); getInstance() returns it to the SDK parts.
 */
package com.jalrono.sdk

import android.app.Activity
import android.app.Application
import com.jalrono.sdk.analytics.AnalyticsProvider
import com.jalrono.sdk.auth.AuthProvider
import com.jalrono.sdk.auth.PartnerTokenProvider
import com.jalrono.sdk.core.AppInfo
import com.jalrono.sdk.core.Config
import com.jalrono.sdk.core.analytics.CommonLoggingAnalyticsProvider
import com.jalrono.sdk.core.di.JalronoKoin
import com.jalrono.sdk.core.di.getDependency
import com.jalrono.sdk.core.remoteConfig.RemoteConfig
import com.jalrono.sdk.core.remoteConfig.RemoteConfigProvider
import com.jalrono.sdk.di.authModule
import com.jalrono.sdk.di.initDependencyGraph
import org.koin.dsl.module

class JalronoSDK private constructor(
    val config: Config,
    val appInfo: AppInfo,
    val authProvider: AuthProvider,
    val partnerTokenProvider: PartnerTokenProvider,
    val analyticsProvider: AnalyticsProvider,
    val remoteConfigProvider: RemoteConfigProvider,
    private val urlLauncher: AuthenticatedUrlLauncher,
) {

    /** How the host opens a web page of its own servers with the user signed in. */
    fun interface AuthenticatedUrlLauncher {
        fun launch(activity: Activity, url: String, showHeader: Boolean)
    }

    /** Events of the SDK parts to the common logging API (from the Koin graph). */
    val commonLoggingApiAnalyticsProvider: CommonLoggingAnalyticsProvider
        get() = getDependency()

    fun launchAuthenticatedUrl(activity: Activity, url: String, showHeader: Boolean = true) {
        urlLauncher.launch(activity, url, showHeader)
    }

    companion object {
        @Volatile
        private var sdk: JalronoSDK? = null

        @JvmStatic
        fun getInstance(): JalronoSDK =
            sdk ?: throw IllegalStateException("JalronoSDK.initialize was not called")

        val instance: JalronoSDK
            @JvmName("requireInstance") get() = getInstance()

        @JvmStatic
        fun isInitialized(): Boolean = sdk != null

        @JvmStatic
        fun initialize(
            application: Application,
            config: Config,
            appInfo: AppInfo,
            authProvider: AuthProvider,
            partnerTokenProvider: PartnerTokenProvider,
            analyticsProvider: AnalyticsProvider,
            remoteConfigProvider: RemoteConfigProvider,
            urlLauncher: AuthenticatedUrlLauncher,
        ): JalronoSDK {
            val jalronoSDK = JalronoSDK(
                config, appInfo, authProvider, partnerTokenProvider, analyticsProvider,
                remoteConfigProvider, urlLauncher,
            )
            sdk = jalronoSDK
            initDependencyGraph(application, jalronoSDK)
            JalronoKoin.addModules(
                listOf(
                    module { factory<RemoteConfig> { jalronoSDK.remoteConfigProvider.remoteConfig } },
                    authModule(authProvider),
                )
            )
            return jalronoSDK
        }
    }
}
