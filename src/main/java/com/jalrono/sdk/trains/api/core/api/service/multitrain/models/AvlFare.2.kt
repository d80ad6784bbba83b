/*
 * Kotlinx serialization models for one train's availability and fare result on a route, class and
 * quota, holding per-day availability entries alongside booking, form and fare configuration
 * objects.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import com.jalrono.sdk.trains.api.core.api.service.srp.models.InsuranceType
import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus
import kotlinx.serialization.Serializable

/**
 * Only toStationName has a default, so under default Json settings every other property, even a
 * nullable one like fromStationName, must appear in the input or decoding fails, though an
 * explicit null is accepted for nullable ones.
 */
@Serializable
data class AvlFare(
    val allowedQuota: List<String>?,
    val arpDays: Int?,
    val avlDayList: List<AvlDay>,
    val bkgCfg: BkgCfg,
    val formConfig: FormConfigResult,
    val fareInfo: FareInfoResult,
    val distance: String,
    val enqClass: String,
    val errorCode: Int,
    val errorMessage: String?,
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
}
