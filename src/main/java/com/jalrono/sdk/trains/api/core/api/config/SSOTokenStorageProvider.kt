/*
 * Stores tokens by TokenTypes, with a bulk read of all tokens and a single clear operation.
 */
package com.jalrono.sdk.trains.api.core.api.config

interface SSOTokenStorageProvider {
    fun getToken(tokenType: TokenTypes): String?
    fun saveToken(token: String, tokenType: TokenTypes)
    fun clearToken()
    fun getAllTokens(): Map<String, String>
}
