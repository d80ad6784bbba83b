/*
 * Serializable logging settings whose defaults allow every LogType, cap unsent logs at 30 and set
 * a 60-second log cycle timer.
 */
package com.jalrono.sdk.core.analytics.loki

import kotlinx.serialization.Serializable

@Serializable
data class LokiConfig constructor(
    val allowedLogTypes: List<LogType> = listOf(
        LogType.INFO,
        LogType.ERROR,
        LogType.WARNING,
        LogType.DEBUG
    ),
    val maxUnsentLogCount: Int = 30,
    val logCycleTimerInSeconds: Int = 60
)
