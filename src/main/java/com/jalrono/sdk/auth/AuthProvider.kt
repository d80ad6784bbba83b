/*
 * The SDK's view of the user's sign-in: the current credentials (null when nobody is signed in) and
 * a sign-in request whose outcome comes to the listener (Ok with the credentials, or Err).
 * authData reads the same credentials as getAuthData().
 */
package com.jalrono.sdk.auth

import android.app.Activity
import com.jalrono.sdk.common.Result

abstract class AuthProvider {

    abstract fun getAuthData(): AuthData?

    abstract fun login(
        activity: Activity,
        appId: String,
        forceLogin: Boolean,
        listener: (Result<AuthData, ErrorResponse>) -> Unit,
    )

    val authData: AuthData?
        @JvmName("currentAuthData") get() = getAuthData()
}
