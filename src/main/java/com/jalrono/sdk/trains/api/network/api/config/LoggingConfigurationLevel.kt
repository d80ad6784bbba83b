/*
 * Lists four logging levels, whose declared order sets ordinals zero to three.
 */
package com.jalrono.sdk.trains.api.network.api.config

enum class LoggingConfigurationLevel {
    NONE, BASIC, BODY, HEADERS
}
