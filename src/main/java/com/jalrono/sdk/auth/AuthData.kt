/*
 * The signed-in user's credentials as the SDK uses them: the bearer token.
 */
package com.jalrono.sdk.auth

data class AuthData(
    val token: String,
)
