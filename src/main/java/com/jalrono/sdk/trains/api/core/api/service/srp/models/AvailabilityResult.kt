/*
 * Holds the parsed result of a train seat-availability lookup as immutable data classes. The outer
 * result carries route, quota and error fields, plus nested blocks for per-day availability,
 * booking rules, form text and fare breakdown. No logic runs here: callers read the values after
 * construction, and data-class equality compares every field, including nested lists and maps.
 * Only the fare, food, form and preference types carry @Serializable, so kotlinx.serialization can
 * encode those nested blocks on their own but not the outer result, the per-day entries or the
 * booking config.
 */
package com.jalrono.sdk.trains.api.core.api.service.srp.models

import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Most fields default to null, so a result needs only bookingConfig, formConfig, errorCode,
 * fareInfo, streetFieldOptional, timeStamp and showWLTrends. newAlternates is keyed by
 * kotlinx.datetime LocalDate, so lookups need a LocalDate value rather than a date string.
 */
data class AvailabilityResult(
    val allowedQuota: List<String>? = null,
    val avlDayList: List<AvailabilityDayResult>? = null,
    val bookingConfig: BookingConfigResult,
    val formConfig: FormConfigResult,
    val enquiryClass: String? = null,
    val errorCode: Int,
    val errorMessage: String? = null,
    val fareInfo: FareInfoResult,
    val from: String? = null,
    val fromStationName: String? = null,
    val insuredPassengerCount: String? = null,
    val previousDate: String? = null,
    val quota: String? = null,
    val streetFieldOptional: Boolean,
    val timeStamp: String,
    val to: String? = null,
    val toStationName: String? = null,
    val trainName: String? = null,
    val trainNo: String? = null,
    val showWLTrends: Boolean,
    val newAlternates: Map<LocalDate, AlternatesResult>? = null
) {
    /**
     * One entry of avlDayList, describing a single date. Dates, status and percentage are strings.
     * If predictionPercentage is omitted it defaults to "0", but an explicit null is still
     * accepted because the type is nullable. boardingPointChangeDisabled is the only Boolean with
     * a default (false), so every other flag must be passed.
     */
    data class AvailabilityDayResult(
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
        val insuranceType: InsuranceType? = null,
        val regretDisplayName: String? = null,
        val boardingPointChangeDisabled: Boolean = false,
    )

    /**
     * Limits such as maxPassengers, maxNameLength or maxChildAge are nullable strings, so a caller
     * must parse them and handle null or non-numeric text before comparing. For example, "6" has
     * to become 6 before it can be checked against a passenger count. foodDetailsDictionary,
     * foodDetailsV1 and genders have no default and are required, while both berth-type
     * collections may be null.
     */
    data class BookingConfigResult(
        val applicableBerthTypes: List<String>? = null,
        val applicableBerthTypesDictionary: Map<String, String>? = null,
        val bedRollFlagEnabled: Boolean,
        val captureAddress: String? = null,
        val childBerthMandatory: Boolean,
        val foodChoiceEnabled: Boolean,
        val foodDetails: List<String>? = null,
        val foodDetailsDictionary: Map<String, String>,
        val foodDetailsV1: List<FoodDetailResult>,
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

    /**
     * Every charge is a non-null Double, so an absent component must be supplied as 0.0. Equality
     * between two fares compares each Double exactly.
     */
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
     * One food option in BookingConfigResult.foodDetailsV1; all three strings are required.
     */
    @Serializable
    data class FoodDetailResult(
        val code: String,
        val text: String,
        val value: String
    )

    /**
     * Display texts for the passenger form. None has a default, so decoding with
     * kotlinx.serialization fails when any key is missing.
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

    /**
     * rcode is nullable but has no default, so a constructor call must pass it explicitly, even
     * when the value is null.
     */
    @Serializable
    data class PreferenceResult(
        val code: String,
        val text: String,
        val rcode: String?
    )

    /**
     * Under default kotlinx.serialization rules each constant is encoded and decoded by its exact
     * name, so renaming one changes the accepted wire value.
     */
    @Serializable
    enum class PreferenceType {
        NP,
        BOOK_ONE_BERTH_ALLOTED,
        BOOK_TWO_BERTH_ALLOTED,
        BOOK_ALL_BERTH_ALLOTED_SAME_COACH,
        BOOK_ONLY_CONFIRMED_BERTH,
        PREFERRED_COACH_NUMBER,
        OPT_TRAVEL_INSURANCE,
        AUTO_UPGRADE
    }

    /**
     * Groups the three preference lists used by the form; each list is required but may be empty.
     */
    @Serializable
    data class PreferencesResult(
        val additionalPreferences: List<PreferenceResult>,
        val otherOptionPreferences: List<PreferenceResult>,
        val irctcPerferences: List<PreferenceResult>
    )
}
