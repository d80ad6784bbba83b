/*
 * Source of the signed-in user's token that the HTTP client sends as a bearer token; null when
 * nobody is signed in.
 */
package com.jalrono.lib.network.auth

interface AuthenticationTokenProvider {
    suspend fun getAuthenticationToken(): String?
}
