/*
 * Models, for kotlinx.serialization, a response that offers up to two alternate options for the
 * same train, each decoded into AlternateDetails. Each option holds a nested Alternates record,
 * fare text and two availability payloads. The first is avlFare, of type AvlFareResponse. The
 * second is nextAvlFare, whose lists and configuration objects reuse types nested in
 * AvlFareResponse. Decoding runs top-down from SameTrainAlternateResponse, and an absent
 * non-nullable field that has no default makes the whole decode fail.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both options are nullable and var, so a caller checks each one separately and may replace it
 * after decoding.
 */
@Serializable
data class SameTrainAlternateResponse(
    var bestAlternate: AlternateDetails?,
    var cheapestAlternate: AlternateDetails?
) {

    /**
     * The JSON keys avlfare and nextAvlfare differ in case from the Kotlin property names, so
     * SerialName maps them. isOverLappingAlternate is the only non-nullable property in this
     * class.
     */
    @Serializable
    data class AlternateDetails(
        var alternates: Alternates?,
        var fare: String?,
        @SerialName("avlfare") var avlFare: AvlFareResponse?,
        @SerialName("nextAvlfare") var nextAvlFare: NextAvlFare?,
        var isOverLappingAlternate: Boolean
    ) {

        /**
         * Most fields are non-nullable with no default, so their keys must appear in every
         * alternate. trainType alone defaults to null and may be left out. fare is a nullable
         * String, while totalFare is a required Double.
         */
        @Serializable
        data class Alternates(
            var travelClass: String,
            var boardingDate: String,
            var journeyDate: String,
            var actualSource: String?,
            var actualSourceName: String?,
            var actualSourceTime: String?,
            var alternateType: String,
            var actualDestination: String?,
            var actualDestinationName: String?,
            var actualDestinationTime: String?,
            var destinationDate: String?,
            var availabilityDisplayName: String,
            var predictionDisplayName: String,
            var predictionPercentage: String?,
            var fare: String?,
            var totalFare: Double,
            var alternateBoost: Int,
            var cacheTime: String,
            var nextTrain: NextTrain?,
            var trainNo: String,
            var trainName: String?,
            var departureTime: String,
            var arrivalTime: String,
            var source: String,
            var sourceName: String,
            var destinationName: String,
            var destination: String,
            var duration: String,
            var currentStatus: String,
            var prediction: String,
            var bradeVikStatus: String,
            var trainType: String? = null
        ) {

            /**
             * Mirrors Alternates, but its fields are val and fare is non-nullable. It adds
             * cleanlinessRating and has no nextTrain of its own, so the chain of next trains ends
             * after one step.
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
                val bradeVikStatus: String,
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
                val travelClass: String
            )

        }

        /**
         * Reuses the day-list, booking, form and fare-info shapes nested in AvlFareResponse
         * instead of declaring its own. allowedQuota, arpDays, errorMessage and previousDate may
         * be null. Every other field is required.
         */
        @Serializable
        data class NextAvlFare(
            val allowedQuota: List<String>?,
            val arpDays: Int?,
            val avlDayList: List<AvlFareResponse.AvlDay>,
            val bkgCfg: AvlFareResponse.BkgCfg,
            val formConfig: AvlFareResponse.FormConfig,
            val fareInfo: AvlFareResponse.FareInfo,
            val distance: String,
            val enqClass: String,
            val errorCode: Int,
            val errorMessage: String?,
            val from: String,
            val fromSource: Int,
            val fromStationName: String,
            val insuredPsgnCount: String,
            val nextEnqDate: String,
            val previousDate: String?,
            val quota: String,
            val streetFieldOptional: Boolean,
            val timeStamp: String,
            val to: String,
            val toStationName: String,
            val trainName: String,
            val trainNo: String
        )
    }
}
