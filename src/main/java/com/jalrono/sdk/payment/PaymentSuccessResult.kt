/*
 * Successful status reply whose status is always Success, carrying the next URL.
 */
package com.jalrono.sdk.payment

import androidx.annotation.Keep

@Keep
data class PaymentSuccessResult(
    val nextUrl: String,
) : PaymentStatusResponse(PaymentStatus.Success)
