/*
 * Settings of the network library's HTTP client: the environment (base URL) and whether requests
 * are logged.
 */
package com.jalrono.lib.network

import com.jalrono.lib.network.environment.EnvironmentConfig

data class IxiNetworkClientConfig(
    val environmentConfig: EnvironmentConfig,
    val enableLogging: Boolean = false,
)

fun IxiNetworkClientConfig.isProduction(): Boolean = environmentConfig.isProduction
