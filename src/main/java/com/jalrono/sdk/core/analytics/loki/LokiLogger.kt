/*
 * Sends debug and error log events to a LokiService in the background. logDebug and logError go
 * through logWithLevel, which drops the event unless the config enables logging and allows that
 * log type. log then launches a coroutine that merges the caller's properties with timestamps and
 * AppInfo fields, wraps them in a records body and sends it. Callers return at once, and send
 * failures never reach them.
 */
package com.jalrono.sdk.core.analytics.loki

import com.jalrono.sdk.core.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.format.FormatStringsInDatetimeFormats
import kotlinx.datetime.format.byUnicodePattern

internal class LokiLogger(
    val loggingConfig: LokiLoggingConfig,
    val appInfo: AppInfo,
    val lokiService: LokiService,
) {

    /**
     * SupervisorJob keeps one failed send from cancelling the scope, so later log calls can still
     * launch on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun isEnabled(logType: LogType): Boolean {
        return loggingConfig.enabled && loggingConfig.config.allowedLogTypes.contains(logType)
    }

    @OptIn(FormatStringsInDatetimeFormats::class)
    @Suppress("TooGenericExceptionCaught")
    private fun log(
        message: String,
        properties: Map<String, Any>?,
        logType: LogType,
    ) {
        scope.launch {
            try {
                // Current time, formatted with the given pattern in UTC.
                val timestamp = Clock.System.now()
                    .toLocalDateTime(TimeZone.UTC)
                    .format(
                        LocalDateTime.Format { byUnicodePattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") },
                    )

                // Taken from a second clock read, so it can differ slightly from timestamp.
                val rawTimestamp = Clock.System.now()
                    .toEpochMilliseconds()

                // Copies the caller's map, so the puts below never touch it; a caller key equal to
                // any reserved key below is overwritten.
                val logData = properties.orEmpty().toMutableMap()
                logData[LogEventKey.MESSAGE.key] = message
                logData[LogEventKey.LOG_TYPE.key] = logType.name
                logData[LogEventKey.TIMESTAMP.key] = timestamp
                logData[LogEventKey.RAW_TIMESTAMP.key] = rawTimestamp.toString()
                logData[LogEventKey.CLIENT_ID.key] = appInfo.clientId
                logData[LogEventKey.DEVICE_ID.key] = appInfo.deviceId
                logData[LogEventKey.SESSION_ID.key] = appInfo.sessionID
                logData[LogEventKey.APP_NAME.key] = appInfo.appName
                logData[LogEventKey.APP_VERSION.key] = appInfo.appVersion.toString()
                // Produces a body shaped as records: [ { value: logData } ], one record per call.
                val recordsNestedReformatted = listOf(logData).map { mapOf("value" to it) }
                val body = mapOf("records" to recordsNestedReformatted)

                // The returned Result is not checked; only thrown exceptions reach the catch.
                lokiService.sendLogs(body)
            } catch (_: Exception) {
                // Failures while sending logs are ignored
            }
        }
    }

    private fun logWithLevel(
        message: String,
        logType: LogType,
        properties: Map<String, String> = emptyMap(),
    ) {
        // Checked before log, so no coroutine starts for disabled or disallowed types.
        if (!isEnabled(logType)) return
        log(message, properties, logType)
    }

    fun logDebug(
        message: String,
        properties: Map<String, String> = emptyMap(),
    ) {
        return logWithLevel(message, LogType.DEBUG, properties)
    }

    fun logError(
        message: String,
        properties: Map<String, String> = emptyMap(),
    ) {
        return logWithLevel(message, LogType.ERROR, properties)
    }
}
