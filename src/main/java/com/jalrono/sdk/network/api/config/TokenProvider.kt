/*
 * Supplies the current authentication token and lets callers ask for a refresh, which reports
 * completion through a no-argument callback.
 */
package com.jalrono.sdk.network.api.config

/**
 * These parameter sets provides details related to authentication tokens.
 *
 * @property token The authentication token.
 * @see refreshToken Refreshes the token and invokes the callback when done.
 */
interface TokenProvider {
    val token: String

    fun refreshToken(callback: () -> Unit)
}
