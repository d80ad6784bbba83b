/*
 * Koin module binding the network layer's token provider to the SDK's auth provider.
 */
package com.jalrono.sdk.di

import com.jalrono.lib.network.auth.AuthenticationTokenProvider
import com.jalrono.sdk.auth.AuthProvider
import org.koin.dsl.module

fun authModule(authProvider: AuthProvider) = module {
    single<AuthenticationTokenProvider> { SDKAuthenticationTokenProvider(authProvider) }
}
