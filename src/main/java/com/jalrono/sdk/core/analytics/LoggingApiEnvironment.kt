/*
 * Which environment's event stream the common logging API writes to.
 */
package com.jalrono.sdk.core.analytics

enum class LoggingApiEnvironment(val value: String) {
    STAGING("staging"),
    PROD("prod"),
}
