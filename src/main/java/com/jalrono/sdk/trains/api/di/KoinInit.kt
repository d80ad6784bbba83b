/*
 * Holds the SDK's private Koin container, built by init from the network configuration and token
 * provider and read by IsolatedKoinComponent.
 */
package com.jalrono.sdk.trains.api.di

import com.jalrono.sdk.trains.api.network.api.config.NetworkConfiguration
import com.jalrono.sdk.trains.api.network.api.config.TokenProvider

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

object KoinInit {

    /**
     * Reading this before init throws UninitializedPropertyAccessException, so init must run
     * before any component resolves a dependency.
     */
    lateinit var koin: Koin
    private lateinit var koinApp: KoinApplication

    /**
     * Initializes a new isolated Koin instance.
     * This does NOT touch GlobalContext.
     */
    fun init(
        networkConfiguration: NetworkConfiguration,
        tokenProvider: TokenProvider
    ) {
        val app = koinApplication {
            // The 'this' inside the lambda is the KoinApplication
            this.modules(
                listOf(
                    coreSdkNetworkModule(networkConfiguration, tokenProvider)
                )
            )
        }

        // A later init call replaces both references with a fresh application whose singletons
        // have not yet been created.
        koinApp = app
        koin = koinApp.koin // Access the Koin instance
    }
}
