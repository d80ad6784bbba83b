/*
 * Models a decoded JSON payload of alternate bookings for the same train, using
 * kotlinx.serialization to build nested immutable data classes. A result holds up to two
 * AlternateDetails, one for the best option and one for the cheapest. Each AlternateDetails may
 * wrap an Alternates record, which may in turn point to a NextTrain. Fields with a default value
 * may be left out of the JSON. Fields without one, nullable ones included, must be present under
 * the default Json configuration or decoding fails.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an empty JSON object decodes to a result with both alternates
 * null and both flags false.
 */
@Serializable
data class SameTrainAlternateResult(
    val bestAlternate: AlternateDetails? = null,
    val cheapestAlternate: AlternateDetails? = null,
    val hasBothMode: Boolean = false,
    val isBoostAlt: Boolean = false,
) {
    /**
     * Only isOverLappingAlternate has no default, so it is the one key each details object must
     * carry; a missing fare, avlFare or nextAvlFare decodes to null.
     */
    @Serializable
    data class AlternateDetails(
        val alternates: Alternates? = null,
        val fare: String? = null,
        val avlFare: AvlFare? = null,
        val nextAvlFare: AvlFare? = null,
        val isOverLappingAlternate: Boolean,
    ) {
        /**
         * The four SerialName annotations map the JSON keys source, sourceName, destination and
         * destinationName onto the ticket-prefixed properties. bradeVikStatus must decode into a
         * PredictionStatus constant.
         */
        @Serializable
        data class Alternates(
            val travelClass: String,
            val boardingDate: String,
            val journeyDate: String,
            val actualSource: String?,
            val actualSourceName: String?,
            val actualSourceTime: String?,
            val actualDestinationTime: String?,
            val nextTrain: NextTrain? = null,
            val alternateType: String,
            val actualDestination: String?,
            val actualDestinationName: String?,
            val destinationDate: String?,
            val availabilityDisplayName: String,
            val predictionDisplayName: String,
            val predictionPercentage: String?,
            val fare: String,
            val totalFare: Double,
            val alternateBoost: Int,
            val cacheTime: String,
            val trainNo: String,
            val trainName: String?,
            val departureTime: String,
            val arrivalTime: String,
            @SerialName("source") val ticketSourceStationCode: String,
            @SerialName("sourceName") val ticketSourceStationName: String,
            @SerialName("destinationName") val ticketDestinationStationName: String,
            @SerialName("destination") val ticketDestinationStationCode: String,
            val duration: String,
            val currentStatus: String,
            val prediction: String?,
            val bradeVikStatus: PredictionStatus,
        ) {
            /**
             * NextTrain keeps the plain JSON key names with no SerialName remapping. Unlike in
             * Alternates, prediction here is non-null, so a null prediction fails decoding.
             * cleanlinessRating appears only in this class.
             */
            @Serializable
            data class NextTrain(
                val actualDestination: String?,
                val actualDestinationName: String?,
                val actualDestinationTime: String?,
                val actualSource: String?,
                val actualSourceName: String?,
                val actualSourceTime: String?,
                val alternateBoost: Int,
                val alternateType: String,
                val arrivalTime: String,
                val availabilityDisplayName: String,
                val boardingDate: String,
                val journeyDate: String,
                val cacheTime: String,
                val cleanlinessRating: Double?,
                val bradeVikStatus: PredictionStatus,
                val currentStatus: String,
                val departureTime: String,
                val destination: String,
                val destinationDate: String?,
                val destinationName: String,
                val duration: String,
                val fare: String,
                val totalFare: Double,
                val prediction: String,
                val predictionDisplayName: String,
                val predictionPercentage: String?,
                val source: String,
                val sourceName: String,
                val trainName: String?,
                val trainNo: String,
                val travelClass: String,
            )
        }
    }
}
