/*
 * Moshi-mapped gateway metadata pairing a UPI Turbo session token with its provider string.
 */
package com.jalrono.sdk.payment

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
internal data class RazorpayGatewayMetaData(
    @Json(name = "upiTurboSessionToken")
    val upiTurboSessionToken: UpiTurboSessionToken,
    @Json(name = "provider")
    val provider: String
)
