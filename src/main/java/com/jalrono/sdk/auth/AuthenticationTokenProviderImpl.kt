/*
 * Reads the token from the AuthProvider on every call, returning null when it holds no auth data.
 */
package com.jalrono.sdk.auth

import com.jalrono.lib.network.auth.AuthenticationTokenProvider

internal class AuthenticationTokenProviderImpl(
    private val authProvider: AuthProvider
): AuthenticationTokenProvider {
    override suspend fun getAuthenticationToken(): String? {
        return authProvider.getAuthData()?.token
    }
}
