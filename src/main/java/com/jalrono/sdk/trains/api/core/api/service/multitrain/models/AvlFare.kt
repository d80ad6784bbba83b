/*
 * Holds one train's availability and fare response, decoded from JSON by kotlinx.serialization,
 * with nested types for day-wise availability, booking config, form config and fare details.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus

/**
 * Several JSON keys differ from the property names, such as extraFormConfigName to formConfig, dis
 * to distance and ts to timeStamp. Under default Json settings, every property without a default
 * must be present, even the nullable ones, so only toStationName may be absent.
 */
@Serializable
data class AvlFare(
    @SerialName("allowedQuota") val allowedQuota: List<String>?,
    @SerialName("arpDays") val arpDays: Int?,
    @SerialName("avlDayList") val avlDayList: List<AvlDay>,
    @SerialName("bkgCfg") val bkgCfg: BkgCfg,
    @SerialName("extraFormConfigName") val formConfig: FormConfigResult,
    @SerialName("fareInfo") val fareInfo: FareInfoResult,
    @SerialName("dis") val distance: String,
    @SerialName("enqClass") val enqClass: String,
    @SerialName("errorCode") val errorCode: Int,
    @SerialName("errorMessage") val errorMessage: String?,
    @SerialName("from") val from: String,
    @SerialName("fromSource") val fromSource: Int,
    @SerialName("fromStationName") val fromStationName: String?,
    @SerialName("isInsuredPsgnCountValid") val insuredPsgnCount: String,
    @SerialName("nextEnqDate") val nextEnqDate: String,
    @SerialName("preD") val previousDate: String?,
    @SerialName("quota") val quota: String,
    @SerialName("streetFieldOptional") val streetFieldOptional: Boolean,
    @SerialName("ts") val timeStamp: String,
    @SerialName("to") val to: String,
    @SerialName("toStationName") val toStationName: String? = null,
    @SerialName("trainName") val trainName: String,
    @SerialName("trainNo") val trainNo: String
) {
    /**
     * Absent fields take their defaults, so a missing predictionPercentage decodes as "0" while an
     * explicit null stays null, and the Boolean flags, having no default, are required.
     */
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
        val predictionPercentage: String? = "0",
        val predictionText: String? = null,
        val reason: String? = null,
        val reasonType: String? = null,
        val wlType: String? = null,
        val insuranceType: InsuranceType? = null
    )

    /**
     * Limits such as maxPassengers or minNameLength are optional strings, so callers must parse
     * them and handle null or non-numeric text. The boolean flags, foodDetailsDictionary,
     * foodDetailsV1 and genders have no default and are required whenever a BkgCfg object is
     * present.
     */
    @Serializable

    data class BkgCfg(
        val applicableBerthTypes: List<String>? = null,
        val applicableBerthTypesDictionary: Map<String,String>? = null,
        val bedRollFlagEnabled: Boolean,
        val captureAddress: String? = null,
        val childBerthMandatory: Boolean,
        val foodChoiceEnabled: Boolean,
        val foodDetails: List<String>? = null,
        val foodDetailsDictionary: Map<String, String>,
        val foodDetailsV1: List<FoodDetails>,
        val forgoConcession: Boolean,
        val gstDetailInputFlag: Boolean,
        val gstinPattern: String? = null,
        val idRequired: Boolean,
        val lowerBerthApplicable: Boolean,
        val maxARPDays: String? = null,
        val maxChildAge: String? = null,
        val maxIdCardLength: String? = null,
        val maxInfants: String? = null,
        val maxNameLength: String? = null,
        val maxPassengerAge: String? = null,
        val maxPassengers: String? = null,
        val maxPassportLength: String? = null,
        val maxRetentionDays: String? = null,
        val minIdCardLength: String? = null,
        val minNameLength: String? = null,
        val minPassengerAge: String? = null,
        val minPassportLength: String? = null,
        val newTimeTable: String? = null,
        val seniorCitizenApplicable: Boolean,
        val womenSeniorCitizenAge: String? = null,
        val manSeniorCitizenAge: String? = null,
        val travelInsuranceEnabled: Boolean,
        val travelInsuranceFareMsg: String? = null,
        val twoSSReleaseFlag: Boolean,
        val genders: Map<String, String>,
        val validForeignIdCardTypes: List<String>? = null
    )

    @Serializable

    data class FareInfoResult(
        val baseFare: Double,
        val cateringCharge: Double,
        val dynamicFare: Double,
        val fuelAmount: Double,
        val otherCharge: Double,
        val reservationCharge: Double,
        val serviceTax: Double,
        val superfastCharge: Double,
        val tatkalFare: Double,
        val totalCollectibleAmount: Double,
        val totalConcession: Double,
        val totalFare: Double,
        val travelInsuranceCharge: Double,
        val travelInsuranceServiceTax: Double,
        val wpServiceCharge: Double,
        val wpServiceTax: Double
    )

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

    // A single selectable preference
    @Serializable

    data class PreferenceResult(
        // Code of the given preference
        val code: String,
        // Title of the given preference
        val text: String,
        val rcode: String?,
    )

    // Groups of preferences
    @Serializable

    data class PreferencesResult(
        val additionalPreferences: List<PreferenceResult>,
        val otherOptionPreferences: List<PreferenceResult>,
        val irctcPerferences: List<PreferenceResult>,
    )
}
