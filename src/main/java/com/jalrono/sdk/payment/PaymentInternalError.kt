package com.jalrono.sdk.payment

import androidx.annotation.Keep

import com.jalrono.sdk.trains.ui.NoCoverageGenerated

/**
 * Data class representing an internal payment error.
 *
 * @property nextUrl The URL to redirect to in case of an error.
 * @property message The error message.
 */
@Keep
@NoCoverageGenerated
data class PaymentInternalError(
    val nextUrl: String? = null,
    val message: String = "Error processing payment"
) : PaymentError(PaymentStatus.Error)
