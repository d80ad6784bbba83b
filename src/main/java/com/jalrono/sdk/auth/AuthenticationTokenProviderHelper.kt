/*
 * Converts SDK types into the network library's types: an AuthProvider into a token source,
 * AppInfo into the app identity, and Config into a network config with logging always on.
 */
package com.jalrono.sdk.auth

import com.jalrono.lib.network.IxiNetworkClientConfig
import com.jalrono.lib.network.IxiApp
import com.jalrono.lib.network.auth.AuthenticationTokenProvider
import com.jalrono.lib.network.environment.EnvironmentConfig
import com.jalrono.sdk.core.AppInfo
import com.jalrono.sdk.core.Config

internal fun AuthProvider.toAuthenticationTokenProvider(): AuthenticationTokenProvider {
    return AuthenticationTokenProviderImpl(
        authProvider = this
    )
}

internal fun AppInfo.toIxiApp(): IxiApp {
    return IxiApp(
        clientId = clientId,
        appId = apiKey,
        deviceId = deviceId,
        appVersion = appVersionString,
        pushNotificationKey = uuid
    )
}

internal fun Config.toNetworkConfig(): IxiNetworkClientConfig {
    return IxiNetworkClientConfig(
        environmentConfig = EnvironmentConfig(
            baseUrl = apiBaseUrl.removePrefix("https://").removeSuffix("/")
        ),
        enableLogging = true
    )
}
