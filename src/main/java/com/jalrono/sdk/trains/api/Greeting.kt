/*
 * Builds a greeting string from the name of the current platform.
 */
package com.jalrono.sdk.trains.api

internal class Greeting {
    private val platform = getPlatform()

    fun greet(): String = "Hello, ${platform.name}!"
}
