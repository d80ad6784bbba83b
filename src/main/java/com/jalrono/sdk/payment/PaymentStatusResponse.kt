/*
 * Sealed base for payment status replies, with status serialized as "status".
 */
package com.jalrono.sdk.payment

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
sealed class PaymentStatusResponse(
    @Json(name = "status") val status: PaymentStatus,
)
