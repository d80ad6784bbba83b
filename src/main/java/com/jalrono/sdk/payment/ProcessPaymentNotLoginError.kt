/*
 * Payment error raised for a missing login, with optional payment metadata.
 */
package com.jalrono.sdk.payment

import com.jalrono.sdk.payment.data.PaymentMetaData

data class ProcessPaymentNotLoginError(
    val error: Error,
    val paymentData: PaymentMetaData? = null,
) : ProcessPaymentError()
