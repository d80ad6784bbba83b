/*
 * SDK settings: the base URL of the SDK's APIs and web pages.
 */
package com.jalrono.sdk.core

import com.jalrono.sdk.core.expected.makeUrl

data class Config(
    val apiBaseUrl: String,
) {
    /** The base URL with the path appended and the parameters as its query. */
    fun createUrl(path: String?, params: Map<String, String> = emptyMap()): String =
        makeUrl(path, params, apiBaseUrl)
}
