/*
 * Models a train listing payload as nested serializable data classes: the response holds trains,
 * and each train holds its weekday running flags and a list of class entries with availability,
 * fare, quota and prediction details. Decoding the outer type with kotlinx.serialization decodes
 * the whole tree.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable

/**
 * trains has no default, so a payload without that key fails to decode.
 */
@Serializable
internal data class TrainListingResponse(
    val trains: List<TrainResponse>,
) {
    /**
     * An empty companion holds no state and only gives the type a companion receiver.
     */
    companion object

    /**
     * The runsOn flags and insuranceType in the nested class have no default, so under the default
     * Json configuration their keys must be present, though they may be null.
     */
    @Serializable
    data class TrainResponse(
        val trainName: String,
        val runsOnSun: Boolean?,
        val runsOnMon: Boolean?,
        val runsOnTue: Boolean?,
        val runsOnWed: Boolean?,
        val runsOnThu: Boolean?,
        val runsOnFri: Boolean?,
        val runsOnSat: Boolean?,
        val classList: List<TrainsClassResponse>
    ) {
        companion object

        // Optional fields fall back to null when absent from the payload.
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
            val swapWithAlternateText: String? = null,
        ) {
            companion object
        }
    }
}
