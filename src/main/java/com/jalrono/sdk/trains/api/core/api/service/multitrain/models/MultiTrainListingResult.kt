/*
 * Holds a multi-train listing result as immutable data classes that kotlinx.serialization decodes
 * and that can be passed as Parcelable. The top-level result carries a mode string and a list of
 * IndirectTrain entries. Each entry pairs two TrainDetails, mode1 and mode2, with one HopDetails.
 * Each TrainDetails holds a map of Availability values plus a separate selectedAvailability. The
 * types hold only data, with no logic beyond the generated members.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import android.os.Parcelable
import com.jalrono.sdk.trains.api.CommonParcelize
import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus
import kotlinx.serialization.Serializable

/**
 * Only indirect has a default, so a payload without that key decodes to an empty list, while a
 * missing mode makes decoding fail.
 */
@Serializable
@CommonParcelize
data class MultiTrainListingResult(
    val mode: String,
    val indirect: List<IndirectTrain> = emptyList()
) : Parcelable {

    /**
     * All three parts are required and non-null, so decoding fails if mode1, mode2 or hop is
     * absent.
     */
    @Serializable
    @CommonParcelize
    data class IndirectTrain(
        val mode1: TrainDetails,
        val mode2: TrainDetails,
        val hop: HopDetails
    ) : Parcelable {

        /**
         * No field here has a default or is nullable, so every key must be present with a non-null
         * value. selectedAvailability is stored on its own rather than looked up in the
         * availability map.
         */
        @Serializable
        @CommonParcelize
        data class TrainDetails(
            val trainName: String,
            val trainNumber: Int,
            val rating: Double,
            val foodRating: Double,
            val punctualityRating: Double,
            val cleanlinessRating: Double,
            val ratingCount: Int,
            val sourceStationCode: String,
            val destinationStationCode: String,
            val classes: List<String>,
            val arrivalTime: String,
            val departureTime: String,
            val sourceCityName: String,
            val destinationCityName: String,
            val sourceOriginal: String,
            val destinationOriginal: String,
            val sourceStationName: String,
            val destinationStationName: String,
            val isUnreserved: Boolean,
            val travelClass: String,
            val availability: Map<String, Availability>,
            val selectedAvailability: Availability,
            val selectedPrice: Double,
            val availabilityCacheAvailable: Boolean,
            val arrivalDate: String,
            val departureDate: String,
            val day: Int,
            val isPrimaryMode: Boolean,
            val sourceNearest: Boolean,
            val destinationNearest: Boolean,
            val sourceNearestDistance: Int,
            val destinationNearestDistance: Int,
            val mode: String,
            val price: Map<String, Int>,
            val duration: Double,
            val durationString: String
        ) : Parcelable {

            // trainNo is the only nullable field in the whole tree, so it alone accepts a JSON
            // null.
            @Serializable
            @CommonParcelize
            data class Availability(
                val trainNo: String?,
                val date: String,
                val source: String,
                val destination: String,
                val travelClass: String,
                val quota: String,
                val availability: String,
                val prediction: String,
                val cacheTime: String,
                val bradeVikStatus: PredictionStatus,
                val availabilityDisplayName: String,
                val predictionDisplayName: String,
            ) : Parcelable
        }

        /**
         * timeGap and totalDuration are strings, unlike the Double duration in TrainDetails, so
         * comparing them needs parsing first.
         */
        @Serializable
        @CommonParcelize
        data class HopDetails(
            val cityName: String,
            val timeGap: String,
            val totalDuration: String,
            val isNightJourney: Boolean
        ) : Parcelable
    }
}
