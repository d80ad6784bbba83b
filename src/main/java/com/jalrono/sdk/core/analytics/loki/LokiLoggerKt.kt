/*
 * Reads the Loki logging config from remote config under the lokiLogging key, decoded by
 * KotlinxDeserializer, passing a default with enabled set to false.
 */
@file:JvmName("LokiLoggerKt")

package com.jalrono.sdk.core.analytics.loki

import com.jalrono.sdk.core.KotlinxDeserializer
import com.jalrono.sdk.core.remoteConfig.RemoteConfig

public fun defaultLokiLoggingConfig(): LokiLoggingConfig =
    LokiLoggingConfig(
        enabled = false,
    )

public fun getLokiLoggingConfig(remoteConfig: RemoteConfig): LokiLoggingConfig {
    val featureKey = "lokiLogging"
    return remoteConfig.get(
        featureKey,
        defaultLokiLoggingConfig(),
        LokiLoggingConfig::class,
        KotlinxDeserializer(),
    )
}
