/*
 * Holds extra header pairs and an optional regex pattern string, empty by default.
 */
package com.jalrono.sdk.trains.api.network.api.config

data class HeaderMapConfiguration(
    val headers: Map<String, String> = emptyMap(),
    val patternRegex: String? = null,
)
