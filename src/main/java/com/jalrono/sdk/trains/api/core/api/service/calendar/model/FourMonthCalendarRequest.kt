/*
 * Holds the inputs for a four-month availability calendar query and flattens them into a
 * string-keyed parameter map, adding optional entries only when they are present.
 */
package com.jalrono.sdk.trains.api.core.api.service.calendar.model

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgCoreRequestParams
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.toMap
import kotlinx.serialization.Serializable

@Serializable
data class FourMonthCalendarRequest(
    val trainNumber: String,
    val sourceStationCode: String,
    val destinationStationCode: String,
    val trainClass: String,
    val startDate: String,
    val quota: String,
    val tgRequestParams: TgCoreRequestParams? = null,
    val showPredictionGlobal: Boolean,
    val defaultInsuranceType: String? = null
){
    /**
     * Builds a mutable map of the seven required fields, appends the optional ones, then returns a
     * read-only copy.
     */
    fun toMap(): Map<String, Any?> {
        return mutableMapOf<String, Any?>(
            "trainNumber" to trainNumber,
            "srcStnCode" to sourceStationCode,
            "dstStnCode" to destinationStationCode,
            "trainClass" to trainClass,
            "startDate" to startDate,
            "quota" to quota,
            "showPredictionGlobal" to showPredictionGlobal
        ).apply {
            // Travel guarantee parameters are merged in flat, so any key they share with a base
            // entry overwrites it.
            tgRequestParams?.let { putAll(it.toMap()) }
            defaultInsuranceType?.let { put("defaultInsuranceType", defaultInsuranceType) }
        }.toMap()
    }
}
