/*
 * Describes an availability response as a list of per-day entries, each holding flags and optional
 * display text for one date. kotlinx.serialization decodes the payload into these classes:
 * properties with defaults may be absent, while the others must be present.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable

/**
 * Decoding fails if avlDayList is missing, because it has no default; an empty list is accepted.
 */
@Serializable
internal class AvailabilityResponse(
    val avlDayList: List<AvlDay>,
) {
    /**
     * The five Boolean flags without defaults are required, and boardingPointChangeDisabled stays
     * null when absent.
     */
    @Serializable
    internal data class AvlDay(
        val additionalPref: Boolean,
        val showOtherPrefs: Boolean,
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
        val predictionText: String? = null,
        val reason: String? = null,
        val reasonType: String? = null,
        val wlType: String? = null,
        // Required in the payload, but may be null.
        val insuranceType: String?,
        val regretDisplayName: String? = null,
        val boardingPointChangeDisabled: Boolean? = null,
    )
}
