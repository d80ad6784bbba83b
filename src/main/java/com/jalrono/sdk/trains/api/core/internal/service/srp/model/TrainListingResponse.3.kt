/*
 * Defines the kotlinx.serialization model that a train listing response is decoded into.
 * TrainListingResponse holds no data of its own and only groups the types nested in it. Each
 * TrainResponse describes one train and maps string keys to Alternates records in several maps. An
 * Alternates record can point to another one through nextTrain, so these records can chain.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.DateWrapper
import kotlinx.serialization.Serializable

/**
 * Has no properties, so an instance encodes as an empty object, and the real data lives in the
 * nested types.
 */
@Serializable
class TrainListingResponse {

    /**
     * Properties with no default must be present in the input or decoding fails. A nullable
     * property with no default, such as availabilityCacheForQuota, must still appear, even if its
     * value is null, unless the Json configuration relaxes this.
     */
    @Serializable
    data class TrainResponse(
        val allowedQuotas: List<String>? = null,
        val alternates: Map<String, Alternates>,
        val newAlternates: Map<String, Alternates>? = null,
        val arrivalTime: String,
        val availabilityCache: Map<String, Alternates>,
        val availabilityCacheTatkal: Map<String, Alternates>,
        val availabilityCacheForQuota: Map<String, Alternates>?,
        val avlClasses: List<String>,
        val avlClassesSorted: List<String>? = null,
        val departureDate: String? = null,
        val departureTime: String,
        val distance: Int,
        val distanceFromDestination: Int,
        val distanceFromSource: Int,
        val duration: Int,
        val fromStnCode: String,
        val fromStnName: String? = null,
        val hasPantry: Boolean,
        val isTejas: Boolean,
        val runningDays: String,
        val toStnCode: String,
        val toStnName: String? = null,
        val trainName: String,
        val trainNumber: String,
        val trainRating: Double? = null,
        val trainType: String,
    ) {
        /**
         * alternateBoost is private but still a constructor property, so it is read from and
         * written to the serialized form while staying hidden from callers. nextTrain has no
         * default, so every record must carry that key, and a null value ends the chain.
         */
        @Serializable
        data class Alternates(
            val actualDestination: String? = null,
            val actualDestinationName: String? = null,
            val actualDestinationTime: String? = null,
            val actualSource: String? = null,
            val actualSourceName: String? = null,
            val actualSourceTime: String? = null,
            private val alternateBoost: Int,
            val alternateType: String,
            val arrivalTime: String,
            val availabilityDisplayName: String? = null,
            val boardingDate: DateWrapper,
            val cacheTime: String? = null,
            val bradeVikStatus: String,
            val currentStatus: String,
            val departureTime: String,
            val destination: String,
            val destinationDate: String? = null,
            val destinationName: String,
            val duration: String,
            val durationInMins: Double? = null,
            val fare: String,
            val totalFare: Double,
            val nextTrain: Alternates?,
            val prediction: String,
            val predictionDisplayName: String? = null,
            val predictionPercentage: Int? = null,
            val quota: String? = null,
            val source: String,
            val sourceName: String,
            val trainName: String? = null,
            val trainNo: String,
            val trainType: List<String>? = null,
            val travelClass: String? = null,
            val insuranceType: String? = null
        )
    }
}
