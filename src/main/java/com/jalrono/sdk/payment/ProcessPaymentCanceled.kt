/*
 * Payment error for a canceled transaction, with optional payment metadata.
 */
package com.jalrono.sdk.payment

import com.jalrono.sdk.payment.data.PaymentMetaData

data class ProcessPaymentCanceled(
    val transactionId: String,
    val paymentData: PaymentMetaData? = null,
) : ProcessPaymentError()
