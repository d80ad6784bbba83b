/*
 * Payment SDK settings decoded with kotlinx.serialization; any key missing from the JSON takes its
 * default here, so legacy URL mode stays on unless overridden.
 */
package com.jalrono.sdk.payment.config

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class PaymentSDKConfig(
    val useLegacyUrl: Boolean = true,
    val legacyUrlEnabledProducts: List<String> = listOf(
        "FLIGHT", "TRAIN", "ABUS", "HOTEL",
    ),
    val manifestUrl: String = "https://edge.payments.example/st/pay/psdk-manifest.json"
)
