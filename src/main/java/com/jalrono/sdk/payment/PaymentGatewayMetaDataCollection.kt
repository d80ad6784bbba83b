/*
 * Wraps the gateway metadata found under the response's top-level data key.
 */
package com.jalrono.sdk.payment

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
internal data class PaymentGatewayMetaDataCollection(@Json(name = "data") val data: PaymentGatewayMetaData)
