/*
 * One analytics event of the SDK's screens: a name with an optional message and page URL.
 */
package com.jalrono.sdk.analytics

data class Event(
    val name: String,
    val properties: Map<String, String> = emptyMap(),
) {
    companion object {
        fun with(name: String, message: String? = null, url: String? = null): Event =
            Event(
                name,
                buildMap {
                    message?.let { put("message", it) }
                    url?.let { put("url", it) }
                },
            )
    }
}
