/*
 * Holds a train fare and its charges as serializable data. Amounts are kept as strings that
 * default to empty, so a payload that omits a key still decodes.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import kotlinx.serialization.Serializable

/**
 * Every field has a default. autoUpgrade is false when the key is absent, but an explicit JSON
 * null leaves it null.
 */
@Serializable
class AvlFare(
    val totalCollectibleAmount: String = "",
    val totalIrctcBaseAmount: String = "",
    val autoUpgrade: Boolean? = false,
    val confirmGoodsServiceExcise: String = "",
    val serviceExciseAmount: String = "",
    val airlineCode: String = "",
    val packageAmount: String = "",
    val bookingTypeInternational: Boolean = false,
    val irctcTc: String = "",
    val tdr: TtrInfo? = null,
    val paymentChargeResult: PaymentChargeResult? = null,
    val prio: String = "",
    val totalPayableCharges: String = "",
    val totalIRCTCCharges: String = "",
    val basePaxCollectible: String = ""
) {
    /**
     * No defaults here, so decoding fails unless code, text and value are all present.
     */
    @Serializable
    data class FoodDetails(
        val code: String,
        val text: String,
        val value: String
    )

    /**
     * All texts and the nested preferences are required keys.
     */
    @Serializable
    data class FormConfigResult(
        val bedrollText: String,
        val bedrollSubtitle: String,
        val maleSeniorCitizenText: String,
        val femaleSeniorCitizenText: String,
        val optBerthText: String,
        val optNoBerthText: String,
        val preferredCoachText: String,
        val preferredCoachSubText: String,
        val preferences: PreferencesResult
    )
}
