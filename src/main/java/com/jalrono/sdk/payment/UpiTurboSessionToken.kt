/*
 * Token and expiry string, mapped by Moshi from the JSON keys token and expire_at.
 */
package com.jalrono.sdk.payment

import com.squareup.moshi.Json

internal data class UpiTurboSessionToken(
    @Json(name = "token")
    val token: String,
    @Json(name = "expire_at")
    val expireAt: String
)
