/*
 * Checks the network configuration once at construction, then builds a Dagger network component
 * from it and the token provider. That component is later used to create Retrofit services on
 * demand. Each createService call builds a Retrofit instance from the component's client and
 * converter factory. The base URL is the one given, or the home server URL when none is given.
 */
package com.jalrono.sdk.network.api

import com.jalrono.sdk.network.api.config.HttpRequestSignatureConfigurator
import com.jalrono.sdk.network.api.config.NetworkConfiguration
import com.jalrono.sdk.network.api.config.TokenProvider
import com.jalrono.sdk.network.internal.di.DaggerNetworkComponent
import com.jalrono.sdk.network.internal.di.NetworkComponent
import com.jalrono.sdk.network.internal.di.NetworkModule
import com.jalrono.sdk.network.internal.util.isValidUrl
import timber.log.Timber

/**
 * The Network module's service provider for Retrofit.
 */
internal class NetworkModuleApiImpl(
    configuration: NetworkConfiguration,
    tokenProvider: TokenProvider,
) : NetworkModuleApi {
    private val networkComponent: NetworkComponent

    init {
        Timber.i()
        // Construction throws IllegalArgumentException on an invalid home server URL, so no
        // component is ever built for it.
        require(isValidUrl(configuration.homeServerUrl)) { "Home Server URL is not valid" }
        val networkModule = NetworkModule(configuration, tokenProvider)
        networkComponent =
            DaggerNetworkComponent.builder()
                .networkModule(networkModule)
                .build()
    }

    /**
     * Prepares the Retrofit service to make network requests.
     */
    override fun <T> createService(
        service: Class<T>,
        baseUrl: String?,
    ): T {
        // Retrofit can only create services from interfaces, so a class is rejected here with a
        // clear message.
        require(service.isInterface) { "API declarations must be interfaces." }

        return networkComponent.retrofitFactory().getRetrofitInstance(
            okHttpClient = networkComponent.okHttpClient(),
            baseUrl = baseUrl ?: networkComponent.networkConfiguration().homeServerUrl,
            converterFactory = networkComponent.converterFactory(),
        ).create(service)
    }

    override fun getSignatureParamsUpdater(): HttpRequestSignatureConfigurator {
        return networkComponent.signatureParamsUpdater
    }
}
