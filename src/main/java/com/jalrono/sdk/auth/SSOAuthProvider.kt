/*
 * AuthProvider over the host's partner token: the credentials are that token; a sign-in answers Ok
 * when the host has one and Err (not signed in) otherwise.
 */
package com.jalrono.sdk.auth

import android.app.Activity
import com.jalrono.sdk.common.Err
import com.jalrono.sdk.common.Ok
import com.jalrono.sdk.common.Result

class SSOAuthProvider(
    private val partnerTokenProvider: PartnerTokenProvider,
) : AuthProvider() {

    override fun getAuthData(): AuthData? =
        partnerTokenProvider.getPartnerToken()?.takeIf { it.isNotEmpty() }?.let { AuthData(it) }

    override fun login(
        activity: Activity,
        appId: String,
        forceLogin: Boolean,
        listener: (Result<AuthData, ErrorResponse>) -> Unit,
    ) {
        val authData = getAuthData()
        listener(
            if (authData != null) Ok(authData)
            else Err(ErrorResponse(ErrorResponse.Errors(message = "Not signed in")))
        )
    }
}
