/*
 * Describes the decoded response for journeys that need more than one train, as a mode string plus
 * a list of indirect options. Each option holds two train legs and a hop record for the connection
 * between them. The SerialName annotations map capitalised or shortened JSON keys onto Kotlin
 * property names, and every other property is read under its own name. None of these properties
 * has a default, so decoding fails with a missing-field error whenever a key is absent.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Internal to the module; an empty indirect list decodes without error and simply yields no
 * options.
 */
@Serializable
internal data class MultiTrainResponse(
    val mode: String,
    val indirect: List<IndirectTrain>,
) {

    /**
     * The two legs are held in mode1 and mode2, with hop describing the connection that joins
     * them.
     */
    @Serializable
    data class IndirectTrain(
        val mode1: TrainDetails,
        val mode2: TrainDetails,
        val hop: HopDetails,
    ) {

        /**
         * Both availability and price are keyed by string, and selectedAvailability and
         * selectedPrice are stored separately from those maps. Decoding does not check that they
         * agree. In the same way, duration and durationString are read independently of each
         * other.
         */
        @Serializable
        data class TrainDetails(
            val trainName: String,
            val trainNumber: Int,
            @SerialName("Rating")
            val rating: Double,
            @SerialName("FoodRating")
            val foodRating: Double,
            @SerialName("PunctualityRating")
            val punctualityRating: Double,
            @SerialName("CleanlinessRating")
            val cleanlinessRating: Double,
            @SerialName("RatingCount")
            val ratingCount: Int,
            val sourceStationCode: String,
            val destinationStationCode: String,
            @SerialName("Classes")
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
            @SerialName("destiNearest")
            val destinationNearest: Boolean,
            val sourceNearestDistance: Int,
            @SerialName("destiNearestDistance")
            val destinationNearestDistance: Int,
            val mode: String,
            val price: Map<String, Int>,
            val duration: Double,
            val durationString: String,
        ) {

            // trainNo is the only nullable property, so it accepts a JSON null. Under default Json
            // settings its key must still be present in the input.
            @Serializable
            data class Availability(
                @SerialName("TrainNo")
                val trainNo: String?,
                @SerialName("Date")
                val date: String,
                @SerialName("Source")
                val source: String,
                @SerialName("Destination")
                val destination: String,
                @SerialName("TravelClass")
                val travelClass: String,
                @SerialName("Quota")
                val quota: String,
                @SerialName("Availability")
                val availability: String,
                @SerialName("Prediction")
                val prediction: String,
                @SerialName("CacheTime")
                val cacheTime: String,
                @SerialName("BradeVikStatus")
                val bradeVikStatus: String,
                @SerialName("AvailabilityDisplayName")
                val availabilityDisplayName: String,
                @SerialName("PredictionDisplayName")
                val predictionDisplayName: String,
            )
        }

        /**
         * The timeGap and totalDuration values stay as raw strings and are never parsed, while
         * isNightJourney is taken exactly as sent.
         */
        @Serializable
        data class HopDetails(
            val cityName: String,
            val timeGap: String,
            val totalDuration: String,
            val isNightJourney: Boolean,
        )
    }
}
