/*
 * Lists log event field names, each constant's key holding the exact camelCase string written out;
 * TIMESTAMP and RAW_TIMESTAMP are separate keys.
 */
package com.jalrono.sdk.core.analytics.loki

enum class LogEventKey(val key: String) {
    MESSAGE("message"),
    APP_NAME("appName"),
    CLIENT_ID("clientId"),
    USER_ID("userId"),
    DEVICE_ID("deviceId"),
    SESSION_ID("sessionId"),
    TIMESTAMP("timeStamp"),
    RAW_TIMESTAMP("rawTimeStamp"),
    LOG_TYPE("logType"),
    APP_VERSION("appVersion"),
    SPAN("span"),
    TRACE_NAME("traceName")
}
