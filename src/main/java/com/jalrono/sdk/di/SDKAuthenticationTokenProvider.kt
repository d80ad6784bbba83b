/*
 * Adapts AuthProvider to the network layer, returning the auth data's token, or null when there is
 * no auth data.
 */
package com.jalrono.sdk.di

import com.jalrono.lib.network.auth.AuthenticationTokenProvider
import com.jalrono.sdk.auth.AuthProvider

class SDKAuthenticationTokenProvider(private val authProvider: AuthProvider) : AuthenticationTokenProvider {
    override suspend fun getAuthenticationToken(): String? {
        val authData = authProvider.getAuthData()
        return authData?.token
    }
}
