/*
 * Describes the shape of a train search listing for decoding with kotlinx.serialization: a
 * top-level list of trains, each train's basic timing and naming fields, and a nested record for
 * an alternate travel option. Decoding runs from the outer TrainListingResponse into each
 * TrainResponse. The types hold no behaviour and share no state. Properties with defaults may be
 * absent from the JSON, while those without defaults must be present or decoding throws a
 * MissingFieldException. Alternates refers to itself through nextTrain, so one alternate can chain
 * to another of the same shape until a null ends the chain.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.DateWrapper
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The trains list defaults to empty, so a payload with no trains key decodes to an object with
 * zero trains instead of failing.
 */
@Serializable
internal data class TrainListingResponse(
    val trains: List<TrainResponse> = emptyList()
) {

    /**
     * Only the two times may be left out, because duration, trainName and trainType have no
     * defaults and a train entry missing any of them fails the whole decode. Duration is an Int
     * here, while Alternates carries it as a String plus an optional durationInMins Double. Keys
     * in Alternates that list only one JsonNames entry, such as cacheTime, durationInMins,
     * predictionDisplayName and quota, accept only their camelCase form.
     */
    @Serializable
    internal data class TrainResponse(
        val arrivalTime: String? = null,
        val departureTime: String? = null,
        val duration: Int,
        val trainName: String,
        val trainType: String,
    ) {

        // Alternate JSON names accept both camelCase and PascalCase keys from the API.
        @OptIn(ExperimentalSerializationApi::class)
        @Serializable
        data class Alternates(
            @JsonNames("actualDestination", "ActualDestination")
            val actualDestination: String? = null,
            @JsonNames("actualDestinationName", "ActualDestinationName")
            val actualDestinationName: String? = null,
            @JsonNames("actualDestinationTime", "ActualDestinationTime")
            val actualDestinationTime: String? = null,
            @JsonNames("actualSource", "ActualSource")
            val actualSource: String? = null,
            @JsonNames("actualSourceName", "ActualSourceName")
            val actualSourceName: String? = null,
            @JsonNames("actualSourceTime", "ActualSourceTime")
            val actualSourceTime: String? = null,
            @JsonNames("alternateBoost", "AlternateBoost")
            val alternateBoost: Int,
            @JsonNames("alternateType", "AlternateType")
            val alternateType: String,
            @JsonNames("arrivalTime", "ArrivalTime")
            val arrivalTime: String,
            @JsonNames("availabilityDisplayName", "AvailabilityDisplayName")
            val availabilityDisplayName: String? = null,
            @JsonNames("boardingDate", "BoardingDate")
            val boardingDate: DateWrapper,
            @JsonNames("cacheTime")
            val cacheTime: String? = null,
            @JsonNames("bradeVikStatus", "BradeVikStatus")
            val bradeVikStatus: String,
            @JsonNames("currentStatus", "CurrentStatus")
            val currentStatus: String,
            @JsonNames("departureTime", "DepartureTime")
            val departureTime: String,
            @JsonNames("destination", "Destination")
            val destination: String,
            @JsonNames("destinationDate", "DestinationDate")
            val destinationDate: String? = null,
            @JsonNames("destinationName", "DestinationName")
            val destinationName: String,
            @JsonNames("duration", "Duration")
            val duration: String,
            @JsonNames("durationInMins")
            val durationInMins: Double? = null,
            @JsonNames("fare", "Fare")
            val fare: String,
            @JsonNames("totalFare", "TotalFare")
            val totalFare: Double,
            @JsonNames("nextTrain", "NextTrain")
            val nextTrain: Alternates?,
            @JsonNames("prediction", "Prediction")
            val prediction: String,
            @JsonNames("predictionDisplayName")
            val predictionDisplayName: String? = null,
            @JsonNames("predictionPercentage", "PredictionPercentage")
            val predictionPercentage: Int? = null,
            @JsonNames("quota")
            val quota: String? = null,
            @JsonNames("source", "Source")
            val source: String,
            @JsonNames("sourceName", "SourceName")
            val sourceName: String,
            @JsonNames("trainName", "TrainName")
            val trainName: String? = null,
            @JsonNames("trainNo", "TrainNo")
            val trainNo: String,
            @JsonNames("trainType", "TrainType")
            val trainType: List<String>? = null,
            @JsonNames("travelClass", "TravelClass")
            val travelClass: String? = null,
            @JsonNames("insuranceType", "InsuranceType")
            val insuranceType: String? = null,
        )

    }

}
