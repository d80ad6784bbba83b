/*
 * Accepts new secret, salt and secret version values, any of which may be null.
 */
package com.jalrono.sdk.network.api.config

interface HttpRequestSignatureConfigurator {
    fun updateParams(
        secret: String?,
        salt: String?,
        secretVersion: String?,
    )
}
