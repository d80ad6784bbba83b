/*
 * Carries the parameters for a same-train alternate lookup and flattens them into a string map.
 * Required fields are always present, with booleans as "true" or "false", while optional fields
 * are added only when non-null.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgCoreRequestParams
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.toMap

data class SameTrainAlternateRequestBody(
    val trainNo: String,
    val sourceStnCode: String,
    val destinationStnCode: String,
    val doj: String,
    val travelClass: String,
    val getBoostAlternate: Boolean,
    val percentagePrediction: String,
    var tgRequestParams: TgCoreRequestParams? = null,
    var boostFlag: String? = null,
    val showPredictionGlobal: Boolean,
    val availabilityStatus: String? = null,
    val quota: String,
    val type: String? = null,
    val subtype: String? = null,
    val newAltText: Boolean? = null
) {
    /**
     * A mutable map is built so apply can append the optional entries. putAll from tgRequestParams
     * overwrites any earlier key with the same name.
     */
    fun toMap(): Map<String, String> {
        return mutableMapOf(
            "trainNo" to trainNo,
            "source" to sourceStnCode,
            "destination" to destinationStnCode,
            "doj" to doj,
            "travelClass" to travelClass,
            "getboostalternate" to getBoostAlternate.toString(),
            "predictionPercentage" to percentagePrediction,
            "showPredictionGlobal" to showPredictionGlobal.toString(),
            "quota" to quota
        ).apply {
            availabilityStatus?.let { put("availabilityStatus", availabilityStatus) }
            boostFlag?.let { put("boostFlag", it) }
            tgRequestParams?.let { putAll(it.toMap()) }
            type?.let { put("type", it) }
            subtype?.let { put("subtype", it) }
            // Sent as showNewAltText, so false still appears as "false" and only null leaves it
            // out.
            newAltText?.let { put("showNewAltText", it.toString()) }
        }
    }
}
