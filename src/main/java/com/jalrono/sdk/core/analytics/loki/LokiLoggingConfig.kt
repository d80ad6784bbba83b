package com.jalrono.sdk.core.analytics.loki

import kotlinx.serialization.Serializable

/**
 * @property enabled Whether the Loki logging is enabled or not.
 * @property config The configuration for the Loki logging.
 */
@Serializable
public data class LokiLoggingConfig(
    val enabled: Boolean,
    val config: LokiConfig = LokiConfig(),
)
