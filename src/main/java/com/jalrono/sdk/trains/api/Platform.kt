/*
 * Describes the host platform, which exposes only a readable name.
 */
package com.jalrono.sdk.trains.api

interface Platform {
    val name: String
}
