/*
 * Token kinds, each carrying a fixed string value.
 */
package com.jalrono.sdk.trains.api.core.api.config

enum class TokenTypes(val value: String) {
    PARTNER("CT-Token"),
    SSO("JalronoToken"),
    USERKEY("CT-UserKey")
}
