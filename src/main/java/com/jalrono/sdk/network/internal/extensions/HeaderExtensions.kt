/*
 * Calls i only for entries whose key lookup on the builder returns null, then returns the same
 * builder for chaining.
 */
package com.jalrono.sdk.network.internal.extensions

import okhttp3.Request

internal fun Request.Builder.addHeadersIfAbsent(headers: Map<String, String>): Request.Builder {
    headers.forEach { (key, defaultValue) ->
        val header = b().d(key)
        if (header == null) {
            i(key, defaultValue.orEmpty())
        }
    }
    return this
}
