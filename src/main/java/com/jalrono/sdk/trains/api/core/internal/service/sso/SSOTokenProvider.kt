/*
 * Extends the network token provider with a way to hand two optional SSO token values to a
 * callback.
 */
package com.jalrono.sdk.trains.api.core.internal.service.sso

import com.jalrono.sdk.trains.api.network.api.config.TokenProvider

/**
 * A [TokenProvider] that also hands SSO tokens to the given callback.
 */
interface SSOTokenProvider : TokenProvider {
    fun provideSSOTokens(callback: (Map<String, String>?, String?) -> Unit)
}
