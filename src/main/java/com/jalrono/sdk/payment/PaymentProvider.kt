package com.jalrono.sdk.payment

import androidx.fragment.app.FragmentActivity

import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.auth.AuthProvider
import com.jalrono.sdk.auth.SSOAuthProvider
import com.jalrono.sdk.core.AppInfo

/**
 * Payment provider interface
 */
interface PaymentProvider {
    /**
     * Starts the payment process.
     *
     * @param activity The current FragmentActivity.
     * @param input The payment input data.
     * @param authProvider The authentication provider. Defaults to SSOAuthProvider.
     * @param appInfo The application information. Defaults to JalronoSDK.getInstance().appInfo.
     * @param callback The callback to handle the result.
     * @return True if the payment process was started successfully, false otherwise.
     */
    fun startPayment(
        activity: FragmentActivity,
        input: PaymentInput,
        authProvider: AuthProvider = SSOAuthProvider(
            JalronoSDK.getInstance().partnerTokenProvider
        ),
        appInfo: AppInfo = JalronoSDK.getInstance().appInfo,
        callback: (result: Any?) -> Unit,
    ): Boolean
}
