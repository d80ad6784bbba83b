/*
 * Describes the JSON shape of a train listing reply for kotlinx.serialization. Every top-level
 * property is a nullable val that defaults to null, so keys missing from the payload decode to
 * null instead of failing.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable

@Serializable
internal class TrainListingResponse {
    val status: Int? = null
    val error: Boolean? = null
    val trains: List<TrainResponse>? = null
    val retryPNR: String? = null
    val pnrEnabled: Boolean? = null
    val insuranceEnabled: Boolean? = null
    val smsEnabled: Boolean? = null
    val facilityEnabled: Boolean? = null
    val tripId: String? = null
    val startDate: String? = null
    val returnDate: String? = null


    /**
     * Declares no properties of its own and only encloses the per-class type.
     */
    @Serializable
    class TrainResponse {

        /**
         * Parameters without defaults must be present in the input, or decoding fails.
         * insuranceType is nullable but has no default, so its key must still appear, though its
         * value may be null.
         */
        @Serializable
        data class TrainsClassResponse(
            val availability: String? = null,
            val availabilityDataSource: String,
            val availabilityDisplayName: String,
            val cacheTime: String? = null,
            val bradeVikStatus: String? = null,
            val date: String? = null,
            val destination: String,
            val fare: String,
            val isDynamic: Boolean? = null,
            val prediction: String? = null,
            val predictionDisplayName: String? = null,
            val predictionPercentage: Int,
            val quota: String,
            val source: String,
            val trainNo: String,
            val travelClass: String,
            val insuranceType: String?,
            val regretDisplayName: String? = null,
            val swapWithAlternate: Boolean? = null,
            val swapWithAlternateText: String? = null
        )
    }
}
