/*
 * Holds one train's availability and fare response, decoded from JSON by kotlinx.serialization,
 * with nested types for day-wise availability, booking config, form config and fare details.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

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

}
