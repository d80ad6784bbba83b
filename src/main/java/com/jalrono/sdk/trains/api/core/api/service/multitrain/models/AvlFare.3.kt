/*
 * Describes, for kotlinx.serialization, the shape of a train availability and fare payload.
 * AvlFare carries no data of its own and only groups two nested types: AvlDay, the status and
 * booking flags for one travel date, and BkgCfg, the passenger-booking settings.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus
import kotlinx.serialization.Serializable

/**
 * With no properties, AvlFare serializes as an empty object and is only used as a namespace for
 * the nested types.
 */
@Serializable
class AvlFare {

    @Serializable
    data class AvlDay(
        val additionalPref: Boolean,
        val showOtherOptions: Boolean,
        val autoSelectZeroCancelaltion: Boolean,
        val availabilityDisplayName: String? = null,
        val availablityDate: String? = null,
        val availablityStatus: String? = null,
        val bradeVikStatus: PredictionStatus? = null,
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
        val insuranceType: InsuranceType? = null,
    )

    /**
     * No property has a default, so the payload must supply all of them. Limits such as
     * maxChildAge and maxInfants arrive as strings, not numbers.
     */
    @Serializable
    class BkgCfg(
        val applicableBerthTypes: List<String>,
        val applicableBerthTypesDictionary: Map<String, String>,
        val bedRollFlagEnabled: Boolean,
        val captureAddress: String,
        val childBerthMandatory: Boolean,
        val foodChoiceEnabled: Boolean,
        val foodDetails: List<String>,
        val foodDetailsDictionary: Map<String, String>,
        val foodDetailsV1: List<FoodDetails>,
        val forgoConcession: Boolean,
        val gstDetailInputFlag: Boolean,
        val gstinPattern: String,
        val idRequired: Boolean,
        val lowerBerthApplicable: Boolean,
        val maxARPDays: String,
        val maxChildAge: String,
        val maxIdCardLength: String,
        val maxInfants: String,
    )

}
