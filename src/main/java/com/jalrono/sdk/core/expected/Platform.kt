/*
 * Shared abstraction whose only member reports the running platform's name.
 */
package com.jalrono.sdk.core.expected

interface Platform {
    val name: String
}
