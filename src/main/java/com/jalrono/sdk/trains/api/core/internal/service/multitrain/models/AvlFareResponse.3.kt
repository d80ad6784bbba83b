/*
 * Describes, for kotlinx.serialization, the JSON shape of a response that holds a list of
 * class-and-quota entries. Each entry carries per-day availability records, and decoding builds
 * these nested types from the top down.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Root of the decoded payload; trainList has no default, so JSON without that key fails to decode.
 */
@Serializable
internal class AvlFareResponse(
    val trainList: List<TrianList>,
) {
    /**
     * One entry per class and quota. The backticked property reads the JSON key "class", which is
     * a Kotlin keyword, and every field here is required.
     */
    @Serializable
    data class TrianList(
        val `class`: String,
        val classType: String,
        val isDefault: Boolean,
        val isDynamicFare: Boolean,
        val quota: String,
        val avlDayList: List<AvlDay>,
    )

    /**
     * Three properties use SerialName to read JSON keys that differ from their names. The Boolean
     * fields are required, while the nullable strings default to null when the key is absent.
     */
    @Serializable
    data class AvlDay(
        @SerialName("showAdditionalPref") val additionalPref: Boolean,
        @SerialName("showOtherOptions") val showOtherPrefs: Boolean,
        val autoSelectZeroCancelaltion: Boolean,
        val availabilityDisplayName: String? = null,
        val availablityDate: String? = null,
        val availablityStatus: String? = null,
        val availablityType: String? = null,
        val bradeVikStatus: String? = null,
        val considerTravelInsurance: Boolean,
        val currentBkgFlag: String? = null,
        val enableBookButton: Boolean,
        val enableZeroCancellation: Boolean,
        val isZeroCancellationOptional: Boolean,
        val predictionDisplayName: String? = null,
        val predictionPercentage: String? = null,
        @SerialName("prediction") val predictionText: String? = null,
        val reason: String? = null,
        val reasonType: String? = null,
        val wlType: String? = null,
        val insuranceType: String? = null,
    )
}
