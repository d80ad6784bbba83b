/*
 * Keeps each token type's value in an in-memory map mirrored to preference storage, keyed by the
 * TokenTypes value. The init block fills the map from preferences, so later reads come only from
 * memory. Saving writes to both stores, and clearing empties both.
 */
package com.jalrono.sdk.trains.ui.internal.features.sso

import com.jalrono.sdk.trains.api.core.api.config.SSOTokenStorageProvider
import com.jalrono.sdk.trains.api.core.api.config.TokenTypes
import com.jalrono.sdk.trains.ui.internal.core.platform.PreferenceStorage
import javax.inject.Inject

internal class DefaultKMMSSOTokenStorageProvider @Inject constructor(
    private val preferenceStorage: PreferenceStorage,
) : SSOTokenStorageProvider {
    private val tokenMap = mutableMapOf<String, String>()

    init {
        loadTokensFromPreferences()
    }

    private fun clearPersistedTokens() {
        TokenTypes.entries.forEach { preferenceStorage.remove(it.value) }
    }

    private fun loadTokensFromPreferences() {
        TokenTypes.entries.forEach { tokenType ->
            preferenceStorage.getString(tokenType.value)?.let {
                tokenMap[tokenType.value] = it
            }
        }
    }

    override fun clearToken() {
        tokenMap.clear()
        clearPersistedTokens()
    }

    /**
     * Returns the live map under a read-only type, so later saves show through to a caller that
     * still holds it.
     */
    override fun getAllTokens(): Map<String, String> = tokenMap

    override fun getToken(tokenType: TokenTypes): String? = tokenMap[tokenType.value]

    override fun saveToken(token: String, tokenType: TokenTypes) {
        // A new SSO token that differs from the persisted one first removes every token type, in
        // memory and persisted. The new token is then stored.
        if (tokenType == TokenTypes.SSO && token != preferenceStorage.getString(tokenType.value)) {
            clearToken()
        }
        tokenMap[tokenType.value] = token
        preferenceStorage.saveString(tokenType.value, token)
    }
}
