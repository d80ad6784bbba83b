/*
 * Logs in through the JalronoSDK singleton's auth provider, passing the SDK client id as the app id,
 * and reduces the result to a boolean callback.
 */
package com.jalrono.sdk.hotels

import androidx.fragment.app.FragmentActivity
import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.common.Ok
import com.jalrono.sdk.hotels.ui.LoginHelper

class LoginHelperImpl(private val activity: FragmentActivity) : LoginHelper {

    override fun login(callback: (Boolean) -> Unit) {
        // The cast throws ClassCastException if the instance is not an JalronoSDK.
        val jalronoSDK = (JalronoSDK.getInstance() as JalronoSDK)
        val authProvider = jalronoSDK.authProvider
        authProvider.login(activity = activity,
            appId = jalronoSDK.appInfo.clientId, true, listener = { result ->
                var reported = false
                try {
                    // Only an Ok result counts as success. Any other result reports false.
                    when (result) {
                        is Ok -> {
                            reported = true
                            callback(true)
                        }

                        else -> {
                            reported = true
                            callback(false)
                        }
                    }
                } catch (e: Exception) {
                    // If the callback itself throws, the exception is passed on and the callback is not called again.
                    if (reported) throw e
                    callback(false)
                }
            })
    }
}
