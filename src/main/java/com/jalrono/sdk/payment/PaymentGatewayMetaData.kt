/*
 * Gateway metadata from JSON keys DORTARIX and RAZORPAYD; each is null when absent.
 */
package com.jalrono.sdk.payment

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
internal data class PaymentGatewayMetaData(
    @Json(name = "DORTARIX")
    val dortarix: DortarixGatewayMetaData?,
    @Json(name = "RAZORPAYD")
    val razorpay: RazorpayGatewayMetaData?,
)
