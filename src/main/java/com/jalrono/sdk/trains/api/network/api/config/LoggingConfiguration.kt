/*
 * Pairs a private-data debugging flag with a logging level that defaults to BASIC.
 */
package com.jalrono.sdk.trains.api.network.api.config

data class LoggingConfiguration(
    val debugPrivateData: Boolean = false,
    val loggingConfigurationLevel: LoggingConfigurationLevel = LoggingConfigurationLevel.BASIC
)
