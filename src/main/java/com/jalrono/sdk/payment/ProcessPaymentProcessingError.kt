/*
 * Payment error that still carries a next URL and optional metadata.
 */
package com.jalrono.sdk.payment

import com.jalrono.sdk.payment.data.PaymentMetaData

data class ProcessPaymentProcessingError(
    val nextUrl: String,
    val paymentData: PaymentMetaData? = null,
) : ProcessPaymentError()
