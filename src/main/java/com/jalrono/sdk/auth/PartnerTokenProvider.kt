/*
 * The host app's sign-in token for the SDK's partner (SSO) calls; null when nobody is signed in.
 */
package com.jalrono.sdk.auth

fun interface PartnerTokenProvider {
    fun getPartnerToken(): String?
}
