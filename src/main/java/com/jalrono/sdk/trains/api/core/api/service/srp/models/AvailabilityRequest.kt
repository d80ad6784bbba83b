/*
 * Holds the parameters of a train availability request and flattens them into a string map for a
 * query. Required fields and the two non-null flags are always written. Nullable options are added
 * only when set. Travel Guarantee parameters, when present, are merged in from their own toMap.
 * The nested RedirectType is sent by its constant name.
 */
package com.jalrono.sdk.trains.api.core.api.service.srp.models

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgCoreRequestParams
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.toMap

/**
 * @property trainNo Train number
 * @property travelClass Train class e.g "SL"
 * @property quota Quota of the booking e.g "GN"
 * @property redirectType Redirect action to request, see [RedirectType].
 * @property sourceStationCode Source station code of the train
 * @property destinationStationCode Destination station code of the train
 * @property dateOfJourney Date of journey
 * @property tgRequestParams Travel Guarantee request parameters
 * @property showPredictionGlobal Determines whether to show prediction data not specific to a particular class.
 * @property showTgBucketPrediction Determines whether to show Travel Guarantee bucket prediction
 * @property showNewMealOptions Determines whether to show meal options.
 * @property showRegretAsDisabled Determines whether to show regret as disabled.
 * @property newAltText Bool to show new or old alt text when alternates are shown.
 */
data class AvailabilityRequest(
    val trainNo: String,
    val travelClass: String,
    val quota: String,
    val sourceStationCode: String,
    val destinationStationCode: String,
    val dateOfJourney: String,
    val redirectType: RedirectType = RedirectType.NONE,
    var tgRequestParams: TgCoreRequestParams? = null,
    val showPredictionGlobal: Boolean? = null,
    val showTgBucketPrediction: Boolean? = false,
    val showNewMealOptions: Boolean = true,
    val showRegretAsDisabled: Boolean = false,
    val showNewAlternates: Boolean? = null,
    val defaultInsuranceType: String? = null,
    val newAltText: Boolean? = null
) {

    /**
     * Builds a new map on every call and turns each value into a string: enums use name and
     * booleans use toString, so redirectType DEEPLINK becomes "DEEPLINK" and showNewMealOptions
     * true becomes "true".
     */
    fun toMap(): Map<String, String> {
        val mergedMap = mutableMapOf(
            "trainNo" to trainNo,
            "travelClass" to travelClass,
            "quota" to quota,
            "sourceStationCode" to sourceStationCode,
            "destinationStationCode" to destinationStationCode,
            "dateOfJourney" to dateOfJourney,
            "redirectType" to redirectType.name,
            "showNewMealOptions" to showNewMealOptions.toString(),
            "showRegretAsDisabled" to showRegretAsDisabled.toString()
        )
        showTgBucketPrediction?.let { mergedMap["showTgBucketPrediction"] = it.toString() }
        // Runs after the base entries, so a same-named key from the Travel Guarantee map replaces
        // the base value. Because tgRequestParams is a var, the result reflects whatever it holds
        // when toMap is called.
        tgRequestParams?.let { tgRequestParams ->
            mergedMap.putAll(tgRequestParams.toMap())
        }
        // A null value leaves the key out entirely, while false is written as "false", so an unset
        // option and an explicit false give different maps.
        showPredictionGlobal?.let { mergedMap["showPredictionGlobal"] = it.toString() }
        showNewAlternates?.let { mergedMap["showNewAlternates"] = it.toString() }
        defaultInsuranceType?.let { mergedMap["defaultInsuranceType"] = it }
        // Written under the key showNewAltText rather than the property name.
        newAltText?.let { mergedMap["showNewAltText"] = it.toString() }
        return mergedMap
    }

    /**
     * Value to specify the redirect action requested with the availability call.
     */
    enum class RedirectType {
        NONE,
        DEEPLINK,
        RESUME_BOOKING,
        HOST_REOPEN
    }
}
