package com.jalrono.sdk.network.api.config

/**
 * Logging settings of the network module.
 * @property debugPrivateData this parameter flag indicates whether debug logging should include private user information
 * @property loggingConfigurationLevel this parameter sets the logging level
 */
data class LoggingConfiguration(
    val debugPrivateData: Boolean = false,
    val loggingConfigurationLevel: LoggingConfigurationLevel = LoggingConfigurationLevel.BASIC,
)
