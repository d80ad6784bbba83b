/*
 * The SDK's PaymentProvider: startPayment opens the payment gateway's page in the gateway web view
 * over the activity, for a signed-in user only, and answers the page's outcome to the callback:
 * PaymentSuccessResult (the gateway returned to the callback URL without a failure mark),
 * ProcessPaymentCanceled (a failure/cancel mark, or the user went back), ProcessPaymentProcessingError
 * (the page did not load) or, without a signed-in user, ProcessPaymentNotLoginError. The gateway and
 * callback URLs come from the input (gatewayUrl, callbackUrl) or else the SDK's payment pages.
 */
package com.jalrono.sdk.payment

import androidx.fragment.app.FragmentActivity
import com.jalrono.sdk.JalronoSDK
import com.jalrono.sdk.auth.AuthProvider
import com.jalrono.sdk.core.AppInfo
import com.jalrono.sdk.payment.data.PaymentMetaData
import com.jalrono.sdk.preload.WebCacheFeatureProvider

class PaymentSDK private constructor() : PaymentProvider {

    /** The product and transaction id of the payment under way, if any. */
    var currentTransaction: Pair<String, String>? = null
        private set

    val webCacheFeatureProvider: WebCacheFeatureProvider
        get() = WebCacheFeatureProvider(JalronoSDK.getInstance().remoteConfigProvider.remoteConfig)

    override fun startPayment(
        activity: FragmentActivity,
        input: PaymentInput,
        authProvider: AuthProvider,
        appInfo: AppInfo,
        callback: (result: Any?) -> Unit,
    ): Boolean {
        val metaData = PaymentMetaData(input.product, input.data)
        if (authProvider.authData == null) {
            callback(ProcessPaymentNotLoginError(Error("User is not signed in"), metaData))
            return false
        }
        val transactionId = input.data[KEY_TRANSACTION_ID].orEmpty()
        currentTransaction = input.product to transactionId
        trackProcessPayment(transactionId)

        val config = JalronoSDK.getInstance().config
        val callbackUrl = input.data[KEY_CALLBACK_URL] ?: config.createUrl(CALLBACK_PATH)
        val gatewayUrl = input.data[KEY_GATEWAY_URL] ?: config.createUrl(
            GATEWAY_PATH,
            mapOf(
                "productType" to input.product,
                "transactionId" to transactionId,
                "clientId" to appInfo.clientId,
                "callbackUrl" to callbackUrl,
            ),
        )
        val fragment = PaymentGatewayWebViewFragment.newInstance(gatewayUrl, callbackUrl)
        fragment.paymentGatewayCallback = object : PaymentGatewayWebViewFragment.PaymentGatewayCallback {
            override fun onPaymentGatewayResult(
                status: PaymentGatewayWebViewFragment.PaymentGatewayPageStatus,
                url: String?,
                message: String?,
            ) {
                activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                currentTransaction = null
                callback(
                    when (status) {
                        PaymentGatewayWebViewFragment.PaymentGatewayPageStatus.COMPLETED ->
                            if (url != null && !isFailureUrl(url)) PaymentSuccessResult(url)
                            else ProcessPaymentCanceled(transactionId, metaData)
                        PaymentGatewayWebViewFragment.PaymentGatewayPageStatus.ABORTED ->
                            ProcessPaymentCanceled(transactionId, metaData)
                        PaymentGatewayWebViewFragment.PaymentGatewayPageStatus.ERROR ->
                            ProcessPaymentProcessingError(url ?: gatewayUrl, metaData)
                    }
                )
            }
        }
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, FRAGMENT_TAG)
            .commitAllowingStateLoss()
        trackWebViewFragmentCreated(gatewayUrl)
        return true
    }

    /** The marks the gateway web view reads as a failed or cancelled payment. */
    private fun isFailureUrl(url: String) =
        url.contains("error") || url.contains("failure") || url.contains("cancel")

    companion object {
        const val KEY_TRANSACTION_ID = "transactionId"
        const val KEY_GATEWAY_URL = "gatewayUrl"
        const val KEY_CALLBACK_URL = "callbackUrl"
        const val FRAGMENT_TAG = "PaymentGatewayWebViewFragment"
        private const val GATEWAY_PATH = "payments/v4/gateway"
        private const val CALLBACK_PATH = "payments/v4/callback"

        private val sdk by lazy { PaymentSDK() }

        @JvmStatic
        fun getInstance(): PaymentSDK = sdk
    }
}
