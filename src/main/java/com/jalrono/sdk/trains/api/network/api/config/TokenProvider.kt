/*
 * Gives a current token directly, or refreshes one via callback.
 */
package com.jalrono.sdk.trains.api.network.api.config

interface TokenProvider {
    fun getToken(): String?
    fun refreshToken(callback: (String?, Throwable?) -> Unit)
}
