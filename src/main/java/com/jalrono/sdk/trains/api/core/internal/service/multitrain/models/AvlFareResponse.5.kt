/*
 * Models one train's availability and fare response as an immutable data class that
 * kotlinx.serialization builds, with booking rules held in the nested BkgCfg. Data flows one way:
 * decoded JSON fills the constructor, and callers read the fields. Many BkgCfg limits, such as
 * maxPassengers or minNameLength, arrive as nullable strings, so readers must parse them and
 * handle null or non-numeric text. Every referenced nested type must also be serializable for
 * decoding to compile.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.Serializable

/**
 * The rule is suppressed because the constructor has one parameter for each payload field. No
 * parameter has a default, so each key, including those of nullable type, must be present in the
 * JSON unless the decoder allows missing nulls.
 */
@Suppress("LongParameterList")
@Serializable
data class AvlFareResponse(
    val fareRequestId: String?,
    val trainName: String,
    val trainNumber: String,
    val validClasses: List<String>,
    val validQuotas: List<String>,
    val inventories: List<TrainInventory>?,
    val fareDetails: List<FareDetails>?,
    val quotaMap: Map<String, String>?,
    val trainGroup: String?,
    val activeStns: List<String?>?,
    val reservationUpto: String,
    val childBerthFlag: Boolean,
    val boardingDate: String,
    val destArr: String,
    val distance: Int,
    val sourceDep: String,
    val nextTrainToday: NextTrainToday?,
    val genders: Map<String, String?>?,
    val validIdCardTypes: List<String>?,
    val bkgCfg: BkgCfg,
) {
    // Booking configuration values.
    @Serializable
    data class BkgCfg(
        val applicableBerthTypes: List<String>?,
        val applicableBerthTypesDictionary: Map<String, String>?,
        val bedRollFlagEnabled: Boolean,
        val captureAddress: String?,
        val childBerthMandatory: Boolean,
        val foodChoiceEnabled: Boolean,
        val foodDetails: List<String>?,
        val foodDetailsDictionary: Map<String, String>,
        val foodDetailsV1: List<FoodDetails>,
        val forgoConcession: Boolean,
        val gstDetailInputFlag: Boolean,
        val gstinPattern: String?,
        val idRequired: Boolean,
        val lowerBerthApplicable: Boolean,
        val maxARPDays: String?,
        val maxChildAge: String?,
        val maxIdCardLength: String?,
        val maxInfants: String?,
        val maxNameLength: String?,
        val maxPassengerAge: String?,
        val maxPassengers: String?,
        val maxPassportLength: String?,
        val maxRetentionDays: String?,
        val minIdCardLength: String?,
        val minNameLength: String?,
        val minPassengerAge: String?,
        val minPassportLength: String?,
        val newTimeTable: String?,
        val seniorCitizenApplicable: Boolean,
        val srctnwAge: String?,
        val srctznAge: String?,
        val travelInsuranceEnabled: Boolean,
        val travelInsuranceFareMsg: String?,
        val twoSSReleaseFlag: Boolean,
        val genders: Map<String, String>,
        val validForeignIdCardTypes: List<String>?,
    )

}
