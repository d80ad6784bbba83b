/*
 * Holds a decoded availability-and-fare reply for one train, class and quota: route, booking and
 * form settings, fare details, an error code and message, and one entry per availability date. It
 * is plain data with no behaviour; everything comes from kotlinx.serialization decoding into these
 * two nested classes.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.Serializable

/**
 * Under default kotlinx.serialization rules, only properties with a default may be missing from
 * the input; a missing arpDays or trainNo fails decoding, even though arpDays may be null.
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
    val trainNo: String,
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

}
