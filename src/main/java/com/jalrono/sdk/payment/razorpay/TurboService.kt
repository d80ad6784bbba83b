/*
 * Turns the gateway metadata for a product type into a turbo UPI session. The result always goes
 * back through the callback, never as a return value or a thrown exception.
 */
package com.jalrono.sdk.payment.razorpay

import com.jalrono.sdk.payment.PaymentGatewayMetaDataProvider

internal class TurboService(
    private val gatewayMetaDataProvider: PaymentGatewayMetaDataProvider
) {

    fun createSession(productType: String, callback: (Result<TurboSession>) -> Unit) {
        gatewayMetaDataProvider.getMetaData(productType = productType) { result ->
            result.onSuccess {
                // If the razorpay section, the session token object or the token is missing, the
                // whole chain becomes null, and the caller gets a failure.
                val token = it.data.razorpay?.upiTurboSessionToken?.token
                if (token != null) {
                    callback.invoke(Result.success(TurboSession(token)))
                } else {
                    callback.invoke(
                        Result.failure(
                            RuntimeException(
                                "Turbo session token not received from gateway meta data provider"
                            )
                        )
                    )
                }
            }
            // The caller receives only a generic RuntimeException, and the provider's own error
            // details are dropped.
            result.onError {
                callback.invoke(
                    Result.failure(
                        RuntimeException(
                            "Turbo session token error from gateway meta data provider"
                        )
                    )
                )
            }
        }
    }

}
