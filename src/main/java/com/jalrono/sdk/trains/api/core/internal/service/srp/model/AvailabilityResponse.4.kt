/*
 * Models the JSON reply of a train availability request as kotlinx.serialization data classes,
 * renaming the short wire keys to readable Kotlin names through @SerialName. The outer class
 * carries the per-day availability list, the class and quota maps, and a nested booking
 * configuration. Numeric limits such as passenger counts, ages and name lengths arrive as strings,
 * so callers must parse them and handle null.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, a property with no default value is required: a missing avlDayList,
 * bkgCfg, or any BkgCfg flag, fcList, fcListD or genders fails decoding. The classes and quota
 * keys must be present but may be null, while BkgCfg fields defaulting to null may be left out.
 */
@Serializable
internal data class AvailabilityResponse(
    @SerialName("avlDayList") val availabilityDetails: List<AvailabilityDetail>,
    @SerialName("bkgCfg") val bookingCfg: BkgCfg,
    @SerialName("classes") val availableClasses: Map<String, String>?,
    @SerialName("quota") val quotas: Map<String, String>?
) {
    // Booking configuration values
    @Serializable
    internal data class BkgCfg(
        @SerialName("applBerth") val applicableBerthTypes: List<String>? = null,
        @SerialName("applBerthDict") val applicableBerthTypesDictionary: Map<String, String>? = null,
        val bedRollFlagEnabled: Boolean,
        @SerialName("captAddInfo") val captureAddress: String? = null,
        val childBerthMandatory: Boolean,
        @SerialName("fcEnable") val foodChoiceEnabled: Boolean,
        @SerialName("fcList") val foodDetails: List<FoodDetailsV1>,
        @SerialName("fcListD") val foodDetailsDictionary: Map<String, String>,
        val forgoConcession: Boolean,
        val gstDetailInputFlag: Boolean,
        val gstinPattern: String? = null,
        val idRequired: Boolean,
        val lowerBerthApplicable: Boolean,
        val maxARPDays: String? = null,
        val maxChildAge : String? = null,
        val maxIdCardLength : String? = null,
        @SerialName("maxInfant") val maxInfants: String? = null,
        val maxNameLength: String? = null,
        val maxPassengerAge: String? = null,
        @SerialName("maxPass") val maxPassengers: String? = null,
        @SerialName("maxPassportLen") val maxPassportLength: String? = null,
        val maxRetentionDays: String? = null,
        val minIdCardLength : String? = null,
        val minNameLength: String? = null,
        val minPassengerAge: String? = null,
        @SerialName("minPassportLen") val minPassportLength: String? = null,
        val newTimeTable: String? = null,
        val seniorCitizenApplicable: Boolean,
        @SerialName("nlSrctnwAge") val srctnwAge: String? = null,
        @SerialName("nlSrctznAge") val srctznAge: String? = null,
        val travelInsuranceEnabled: Boolean,
        @SerialName("tiFareMsg") val travelInsuranceFareMsg: String? = null,
        val twoSSReleaseFlag: Boolean,
        val genders: Map<String, String>,
        @SerialName("validForeignIdTypes") val validForeignIdCardTypes: List<String>? = null
    )
}
