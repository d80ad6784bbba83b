/*
 * Defines the kotlinx.serialization model that a train-search listing JSON payload is decoded
 * into. An envelope holds the status fields and one SearchData, which carries the TrainResponse
 * lists along with warnings, suggestions, alternative dates and alternate routes. The nested types
 * follow the JSON nesting, so each is decoded only as part of its parent. Some shapes, such as
 * DataHits, AlternateTrainInfo and NewAlternateSegment, are reused at more than one point in the
 * tree. The only logic is TrainResponse.isRacTrain, which reads the already decoded avlClass list.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Apart from NewAlternateSegment.prediction, no property in this tree has a default value. Every
 * key must therefore be present in the JSON, nullable ones included, unless the Json instance that
 * decodes it is configured otherwise. A missing data, trace or version key fails the whole decode.
 */
@Serializable
internal data class TrainListingResponse(
    val data: SearchData,
    val message: String?,
    val serverDateTime: String,
    val success: Boolean,
    val trace: String,
    val version: String,
) {
    /**
     * Represents the search data
     */
    @Serializable
    data class SearchData(
        val source: String,
        val destination: String,
        val trains: List<TrainResponse>?,
        val withoutMatch: List<TrainResponse>?,
        val allDate: List<String>,
        val fareSummary: String?,
        val prefetchSrp: Boolean?,
        val warnings: List<Warning>?,
        val suggestions: List<Suggestion>?,
        val alternativeDates: AlternativeDates,
        val alternateTrains: List<AlternateTrain>?,
        val newAlternateSegments: List<TrainResponse.NewAlternateSegment>?,
        val alternateRoutes: AlternateRoutes?,
    )

    /**
     * Represents a warning
     */
    @Serializable
    data class Warning(
        val code: String,
        val message: String,
    )

    /**
     * Represents a suggestion
     */
    @Serializable
    data class Suggestion(
        val quota: String,
        val displayQuota: String,
        val prediction: String,
        val predictionLabel: String,
    )

    /**
     * Both dates may be null, but SearchData.alternativeDates is non-null, so the object itself
     * must always be present.
     */
    @Serializable
    data class AlternativeDates(
        val nextDay: String?,
        val prevDay: String?,
    )

    /**
     * Times and duration stay as raw strings; nothing here parses or checks their format.
     */
    @Serializable
    data class AlternateTrain(
        val trainNumber: String,
        val trainName: String,
        val arrivalTime: String,
        val departureTime: String,
        val duration: String,
    )

    /**
     * Represents a train in the list
     */
    @Serializable
    class TrainResponse private constructor(
        val trainNumber: String,
        val trainName: String,
        val trainType: String,
        val flexiSearch: Boolean,
        val avlClass: List<String>,
        val activeStations: List<String>,
        val arrivalTime: String?,
        val departureTime: String?,
        val distance: String,
        val duration: String?,
        val from: String?,
        val fromOnly: Boolean,
        val trainSrcArrivalTime: String,
        val trainSrcDepartureTime: String,
        val to: String?,
        val toOnly: Boolean,
        val classOfTrains: List<ClassOfTrain>,
        val numOfDataHits: DataHits?,
        val numOfCardHits: DataHits?,
        val sourceDepartureDisplayTime: String?,
        val trainSrcArrivalDisplayTime: String,
        val fare: FareData,
        val betweenStnSrc: String,
        val betweenStnDest: String,
        val hidden: Boolean?,
        val locked: Boolean?,
        val multiAvailability: MultiAvailability?,
        val lastUpdated: String?,
        val selfAltInfo: List<AlternateTrainInfo>?,
        val sameAltInfo: List<AlternateTrainInfo>?,
        val altStationInfo: List<AlternateTrainInfo>?,
        val exactAlternateTrains: List<String>?,
        val advanceTicketSale: AdvanceTicketSale?,
        val cpPage: Any?,
        val bcCondition: DataHits?,
        val hidih: List<HidihResponse>?,
        val bestAltBerth: Any?,
        val isNewList: Boolean?,
        val travelTime: String?,
        val noPantryCarTrain: Boolean?,
        val trafficStatus: String?,
        val highestPrioritySlope: Any?,
        val selfAltInfoV2: List<SelfAltInfoV2>?,
        val isTrainSourceDeparture: Boolean?,
    ) {
        // Recomputed on every access and has no backing field, so it is never serialized. The
        // match is exact and case-sensitive: ["SL","RAC"] gives true, while ["rac"] or ["RAC1"]
        // give false.
        val isRacTrain: Boolean
            get() = avlClass.contains("RAC")

        // One entry per class, pairing the avlClass key with a Double fareDiff.
        @Serializable
        data class ClassOfTrain(
            val avlClass: String,
            val fareDiff: Double,
        )

        // Shared by numOfDataHits, numOfCardHits and bcCondition. Only cardHits may be absent in
        // value.
        @Serializable
        data class DataHits(
            val dataHits: Int,
            val cardHits: Int?,
        )

        // The MASTER_QUOTA property keeps the upper-case JSON key as its own name, which is why
        // the naming check is suppressed. defaultFare is a required Int, so a fractional or
        // missing value fails decoding.
        @Serializable
        @Suppress("ConstructorParameterNaming")
        data class FareData(
            val defaultAvlClass: String?,
            val defaultFare: Int,
            val defaultAvailabilityDisplayName: String?,
            val defaultPrediction: String?,
            val defaultPredictionDisplayName: String?,
            val defaultTktStatus: String?,
            val MASTER_QUOTA: DefaultQuota,
        )

        // Every field may be null except fare, which must always be a full FareInfo object.
        @Serializable
        @Suppress("ConstructorParameterNaming")
        data class DefaultQuota(
            val avlClass: String?,
            val availability: String?,
            val prediction: String?,
            val fare: FareInfo,
            val predictionDisplayName: String?,
            val availabilityDisplayName: String?,
            val tktStatus: String?,
        )

        // value is kept as a string beside the two integer amounts, and nothing here checks that
        // they agree.
        @Serializable
        data class FareInfo(
            val value: String,
            val actualFare: Int,
            val totalFare: Int,
        )

        // All five fields are required, so a partial object in the JSON fails decoding of the
        // enclosing train.
        @Serializable
        data class AdvanceTicketSale(
            val maxTrainLeftById: Int,
            val maxTrainExceedIssuedTicket: Int,
            val advanceMessage: String,
            val ticketSaleDay: String,
            val displayColor: String,
        )

        // The same shape is used for the selfAltInfo, sameAltInfo and altStationInfo lists.
        @Serializable
        data class AlternateTrainInfo(
            val travelTime: String,
            val trainName: String,
            val trainNumber: String,
            val source: String,
            val fareDiff: Double,
        )

        // This hidih flag is nullable, unlike Route.HidihResponse, where it is a required Boolean.
        // The two are separate types and cannot be passed for one another.
        @Serializable
        data class HidihResponse(
            val hidih: Boolean?,
            val c: String,
            val a: String,
        )

        // A SelfAltInfoV2 groups an ordered list of segments with a single travelTime for the
        // whole combination.
        @Serializable
        data class SelfAltInfoV2(
            val segments: List<NewAlternateSegment>,
            val travelTime: String,
        )

        // Also used directly by SearchData.newAlternateSegments. prediction is the only key in the
        // whole model that may be left out of the JSON, since it defaults to null. fare is a
        // Double here, while FareData amounts are Int.
        @Serializable
        data class NewAlternateSegment(
            val trainNumber: String,
            val source: String,
            val destination: String,
            val travelClass: String,
            val fare: Double,
            val availability: String,
            val availabilityDisplayName: String?,
            val prediction: Int? = null,
            val predictionDisplayName: String?,
            // Accept both TktStatus and tktStatus
            @JsonNames("TktStatus", "tktStatus")
            val tktStatus: String?,
            val waitingTimeForNextTrain: String,
            val journeyDate: String,
            val quota: String,
        )
    }

    /**
     * Each of the three lists may be null independently, and nothing here links priority entries
     * to routes or groups.
     */
    @Serializable
    data class AlternateRoutes(
        val routes: List<Route>?,
        val visibilityData: List<VisibilityData>?,
        val priority: List<String>?,
    )

    @Serializable
    data class VisibilityData(
        val group: String?,
        val title: String?,
        val description: String?,
        val items: List<VisibilityItem>?,
    )

    @Serializable
    data class VisibilityItem(
        val key: String?,
        val displayName: String?,
    )

    /**
     * order and items are both required, but no code here keeps their entries in step.
     */
    @Serializable
    data class MultiAvailability(
        val displayMessage: String?,
        val order: List<String>,
        val items: List<MultiAvailabilityItem>,
    )

    /**
     * Each item carries its own fare and quota objects, both required.
     */
    @Serializable
    data class MultiAvailabilityItem(
        val name: String,
        val mode: String,
        val fare: MultiFareDetail,
        val quota: MultiQuotaDetail,
    )

    @Serializable
    data class MultiFareDetail(
        val value: String,
        val actualFare: Int,
    )

    /**
     * Only value is required; all availability and prediction texts may be null.
     */
    @Serializable
    data class MultiQuotaDetail(
        val value: String,
        val availability: String?,
        val availabilityDisplayName: String?,
        val prediction: String?,
        val predictionDisplayName: String?,
        val tktStatus: String?,
    )

    /**
     * Describes a two-leg journey: the leg1 fields cover the first train's stations, quota and
     * alternatives, and the leg2 fields cover the second's. effectiveTravelDuration is a Long,
     * while the other durations in this model are strings.
     */
    @Serializable
    data class Route(
        val allowRoute: Boolean,
        val class50percentFareDiff: Double,
        val distanceText: String,
        val effectiveFare: Double,
        val effectiveTravelDuration: Long,
        val excludeForQuota: Boolean,
        val journeyEndDate: String,
        val journeyStartDate: String,
        val leg1TrainsAlts: List<String>,
        val leg1quota: String,
        val leg1stn1: String,
        val leg1stn1Code: String,
        val leg1stn2: String,
        val leg1stn2Code: String,
        val leg2TrainsAlts: List<String>,
        val leg2quota: String,
        val leg2stn1: String,
        val leg2stn1Code: String,
        val leg2stn2: String,
        val leg2stn2Code: String,
        val source: String,
        val destination: String,
        val hidih: List<HidihResponse>?,
        val lstFlRoute: LstFlRouteData?,
        val lstNlRoute: LstNlRouteData?,
        val trainApiCallLimitForNonCachedFares: Int?,
    ) {
        // This is a separate type from TrainResponse.HidihResponse, and here hidih may not be
        // null.
        @Serializable
        data class HidihResponse(
            val hidih: Boolean,
            val c: String,
            val a: String,
        )

        // Same fields as LstNlRouteData, but a distinct type, so the two are not interchangeable.
        @Serializable
        data class LstFlRouteData(
            val forTrainPosition: String,
            val trainNumber: String,
            val travelTime: String,
            val fare: Int,
        )

        // fare is an Int here, unlike Route.effectiveFare, which is a Double.
        @Serializable
        data class LstNlRouteData(
            val forTrainPosition: String,
            val trainNumber: String,
            val travelTime: String,
            val fare: Int,
        )
    }
}
