/*
 * Builds API service objects, optionally for a given base URL, and exposes the request signature
 * updater.
 */
package com.jalrono.sdk.network.api

import com.jalrono.sdk.network.api.config.HttpRequestSignatureConfigurator

interface NetworkModuleApi {
    fun <T> createService(
        service: Class<T>,
        baseUrl: String? = null,
    ): T

    fun getSignatureParamsUpdater(): HttpRequestSignatureConfigurator
}
