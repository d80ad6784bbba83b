/*
 * Holds the search parameters for a train listing between two stations and flattens them into a
 * string-keyed request map, where required values and three fixed flags are always sent and
 * optional fields are added only when set.
 */
package com.jalrono.sdk.trains.api.core.api.service.srp.models

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.TgCoreRequestParams
import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.models.toMap

data class SrpListingRequest(
    val sourceStationCode: String,
    val destinationStationCode: String,
    val dateOfJourney: String?,
    val sortBy: String,
    val quota: String? = null,
    val boostFlag: String? = null,
    val nearbyFlag: Boolean? = null,
    var tgRequestParams: TgCoreRequestParams? = null,
    val showPredictionGlobal: Boolean,
    val classSortBy: String? = null,
    val showRegretAsDisabled: Boolean,
    val swapAlternate: Boolean,
    val showNewAlternates: Boolean? = null,
    val defaultInsuranceType: String? = null,
    val newAltText: Boolean? = null,
) {
    /**
     * Builds a mutable map of the always-sent keys, appends the optional ones in order, then
     * returns a read-only copy.
     */
    fun toMap(): Map<String, String> {
        return mutableMapOf(
            "sourceStationCode" to sourceStationCode,
            "destinationStationCode" to destinationStationCode,
            "addAvailabilityCache" to true.toString(),
            "excludeMultiTicketAlternates" to false.toString(),
            "excludeBoostAlternates" to false.toString(),
            "sortBy" to sortBy,
            "showPredictionGlobal" to showPredictionGlobal.toString(),
            "showRegretAsDisabled" to showRegretAsDisabled.toString(),
            "swapAlternate" to swapAlternate.toString(),
        ).apply {
            // dateOfJourney is added even when empty, while quota and boostFlag are skipped when
            // empty; for example, a quota of "" produces no "quota" key.
            dateOfJourney?.let {
                put("dateOfJourney", it)
            }
            quota?.takeIf { it.isNotEmpty() }?.let {
                put("quota", it)
            }
            boostFlag?.takeIf { it.isNotEmpty() }?.let {
                put("boostFlag", it)
            }
            // Sent under the key "enableNearby", not "nearbyFlag".
            nearbyFlag?.let {
                put("enableNearby", it.toString())
            }
            // putAll runs after the required keys are in place, so any same-named key in this map
            // overwrites them.
            tgRequestParams?.let { tgRequestParams ->
                putAll(tgRequestParams.toMap())
            }
            classSortBy?.let {
                put("classSortBy", it)
            }
            showNewAlternates?.let {
                put("showNewAlternates", it.toString())
            }
            defaultInsuranceType?.let {
                put("defaultInsuranceType", it)
            }
            // Sent under the key "showNewAltText".
            newAltText?.let {
                put("showNewAltText", it.toString())
            }
        }.toMap()
    }
}
