/*
 * Lists the four log severities that LokiConfig.allowedLogTypes can permit.
 */
package com.jalrono.sdk.core.analytics.loki

enum class LogType {
    ERROR,
    WARNING,
    INFO,
    DEBUG
}
