/*
 * The DORTARIX gateway's part of the gateway metadata: the client token its SDK starts with and
 * the provider name.
 */
package com.jalrono.sdk.payment

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
internal data class DortarixGatewayMetaData(
    @Json(name = "clientAuthToken")
    val clientAuthToken: String?,
    @Json(name = "provider")
    val provider: String?,
)
