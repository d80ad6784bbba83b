/*
 * Holds a decoded response with train number and name, origin and destination codes, class, quota,
 * error code and message, nested BkgCfg, FormConfig and FareInfo objects, and an AvlDay list.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Only allowedQuota, errorMessage and toStationName have defaults, so under default decoding
 * settings they alone may be missing from the input.
 */
@Serializable
data class AvlFareResponse(
    val allowedQuota: List<String>? = null,
    val arpDays: Int?,
    val avlDayList: List<AvlDay>,
    val bkgCfg: BkgCfg,
    val formConfig: FormConfig,
    val fareInfo: FareInfo,
    val distance: String,
    val enqClass: String,
    val errorCode: Int,
    val errorMessage: String? = null,
    val from: String,
    val fromSource: Int,
    val fromStationName: String?,
    val insuredPsgnCount: String,
    val nextEnqDate: String,
    val previousDate: String?,
    val quota: String,
    val streetFieldOptional: Boolean,
    val timeStamp: String,
    val to: String,
    val toStationName: String? = null,
    val trainName: String,
    val trainNo: String
) {
    /**
     * Every Boolean here has no default, so each must appear in the input, while every text field
     * falls back to null when absent.
     */
    @Serializable

    data class AvlDay(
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
        val insuranceType: String? = null,
    )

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
     * Fields with a null default may be missing from the input. The Boolean flags,
     * foodDetailsDictionary, foodDetailsV1 and genders have no default, so decoding fails when any
     * of them is absent. Limits such as maxPassengers or minNameLength arrive as nullable strings,
     * so callers must parse them to numbers and handle both null and non-numeric text.
     */
    @Serializable

    class BkgCfg(
        val applicableBerthTypes: List<String>? = null,
        val applicableBerthTypesDictionary: Map<String, String>? = null,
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
        val srctnwAge: String? = null,
        val srctznAge: String? = null,
        val travelInsuranceEnabled: Boolean,
        val travelInsuranceFareMsg: String? = null,
        val twoSSReleaseFlag: Boolean,
        val genders: Map<String, String>,
        val validForeignIdCardTypes: List<String>? = null
    )

    /**
     * bkgCfg is nullable but has no default, so under default Json settings its key must be
     * present, even if its value is null.
     */
    @Serializable

    data class AvlFareResponseItem(
        val cls: String,
        val bkgCfg: BkgCfg?,
    )

    /**
     * Every amount is a required non-null Double; the totals are stored as received, not summed
     * from the parts.
     */
    @Serializable

    data class FareInfo(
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
        val wpServiceTax: Double,
    )

    /**
     * All three strings lack defaults, so decoding fails when any of these keys is missing.
     */
    @Serializable

    data class FoodDetails(
        val code: String,
        val text: String,
        val value: String
    )

    /**
     * Every field is required, and decoding preferences uses the serializer of Preferences.
     */
    @Serializable

    data class FormConfig(
        val bedrollText: String,
        val bedrollSubtitle: String,
        val maleSeniorCitizenText: String,
        val femaleSeniorCitizenText: String,
        val optBerthText: String,
        val optNoBerthText: String,
        val preferredCoachText: String,
        val preferredCoachSubText: String,
        val preferences: Preferences
    )

    @Serializable

    data class Preference(
        val code: String,
        val text: String,
        val rcode: String?,
    )

    /**
     * None of the three lists has a default, so decoding input that lacks any of these keys fails.
     */
    @Serializable

    data class Preferences(
        val additionalPreferences: List<Preference>,
        val otherOptionPreferences: List<Preference>,
        val irctcPerferences: List<Preference>,
    )
}
