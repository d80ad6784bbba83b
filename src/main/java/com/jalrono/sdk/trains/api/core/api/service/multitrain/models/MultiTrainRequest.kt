/*
 * Holds a route, travel class and journey date and flattens them into string parameters for a
 * multi-train lookup.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

data class MultiTrainRequest(
    val sourceStnCode: String,
    val destinationStnCode: String,
    val travelClass: String,
    val dateOfJourney: String
) {

    /**
     * Keys are renamed, so sourceStnCode goes out as sourceCityCode.
     */
    fun toMap(): Map<String, String> {
        return mapOf(
            "sourceCityCode" to sourceStnCode,
            "destinationCityCode" to destinationStnCode,
            "travelCLass" to travelClass,
            "doj" to dateOfJourney
        )
    }
}
