/*
 * Models the decoded shape of a train availability response for kotlinx.serialization. AvlDay
 * holds one day's availability, prediction and zero-cancellation flags. BkgCfg holds booking rules
 * such as passenger, name and ID limits. Both are nested in an outer class that carries no data of
 * its own and only groups them.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class AvailabilityResponse {
    @Serializable
    internal data class AvlDay(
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
        val insuranceType: String?,
        val regretDisplayName: String? = null,
        val boardingPointChangeDisabled: Boolean? = null,
    )

    /**
     * No property here has a default, so a response missing any key, such as srctznAge, fails to
     * decode. Numeric limits such as maxPassengers and maxChildAge are stored as strings, not
     * numbers.
     */
    @Serializable
    internal class BkgCfg(
        val applicableBerthTypes: List<String>,
        val applicableBerthTypesDictionary: Map<String, String>,
        val bedRollFlagEnabled: Boolean,
        val captureAddress: String,
        val childBerthMandatory: Boolean,
        val foodChoiceEnabled: Boolean,
        val foodDetails: List<FoodDetailsV1>,
        val foodDetailsDictionary: Map<String, String>,
        val forgoConcession: Boolean,
        val gstDetailInputFlag: Boolean,
        val gstinPattern: String,
        val idRequired: Boolean,
        val lowerBerthApplicable: Boolean,
        val maxARPDays: String,
        val maxChildAge: String,
        val maxIdCardLength: String,
        val maxInfants: String,
        val maxNameLength: String,
        val maxPassengerAge: String,
        val maxPassengers: String,
        val maxPassportLength: String,
        val maxRetentionDays: String,
        val minIdCardLength: String,
        val minNameLength: String,
        val minPassengerAge: String,
        val minPassportLength: String,
        val newTimeTable: String,
        val seniorCitizenApplicable: Boolean,
        val srctnwAge: String,
        val srctznAge: String,
        val travelInsuranceEnabled: Boolean,
        val travelInsuranceFareMsg: String,
        val twoSSReleaseFlag: Boolean,
        val genders: Map<String, String>,
        val validForeignIdCardTypes: List<String>,
    )

}
