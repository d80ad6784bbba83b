/*
 * Kotlinx-serialization models for one train listing response: an outer wrapper, per-train
 * records, alternate-route options and per-class fare and availability entries. Each class is
 * decoded straight from JSON. Constructor properties without defaults must be present in the
 * input, while those with defaults may be missing. The two alternate enum values are derived from
 * raw strings each time they are read.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateSubType
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateType
import kotlinx.serialization.Serializable

/**
 * The wrapper keeps its payload private, so code outside this class cannot read it through a
 * property.
 */
@Serializable
data class TrainListingResponse(
    private val response: TrainListingResponse,
) {

    /**
     * Private constructor properties are still decoded from JSON; only stationIssue and
     * alternateStrategies may be absent, falling back to null and an empty list.
     */
    @Serializable
    data class TrainResponse(
        private val layoverSequence: Int,
        val travelClass: String,
        val endTime: String,
        val isReversed: Boolean,
        val stationIssue: StationIssue? = null,
        val runningDays: String,
        val endDate: String,
        val isSpecialTrain: Boolean,
        val trainNumberOrFlightNumber: String,
        val isEntertainmentAvailable: Boolean,
        val isFoodOnDemandAvailable: Boolean,
        val sourceStationName: String,
        val startDate: String,
        val accessibilityTags: List<String>,
        val destinationStationCode: String,
        val etaDecisionDuration: String,
        val isAc: Boolean,
        val hasPast: Boolean,
        val tmResponses: Map<String, TmResponse>,
        private val departTime: String,
        val startTime: String,
        val duration: String,
        private val layOverTotalDuration: String,
        val trainType: String,
        val sourceStationCode: String,
        private val classes: List<TravelClass>,
        val destinationStationName: String,
        val isPantryCarAvailable: Boolean,
        val trainName: String,
        private val arriveTime: String,
        val onTimePer: String,
        val intlOdms: Boolean,
        val sleeper: Boolean,
        val arrivalDateTime: String,
        val segmentId: String,
        private val alternates: Map<String, Alternates>,
        val departDateTime: String,
        val alternateStrategies: List<String> = emptyList(),
    ) {
        /**
         * This property is declared in the body, so Kotlin leaves it out of the generated equals,
         * hashCode, toString and copy; its null initializer lets decoding succeed when the key is
         * missing.
         */
        private val goibiboAccessibilityTags: HashMap<String, String>? = null

        /**
         * Both type and subType are kept as raw strings and exposed only through the derived enum
         * getters below.
         */
        @Serializable
        data class NewAlternates(
            val segments: List<NewAlternateSegment>,
            val totalFare: Double,
            val totalDuration: String,
            val numberOfChanges: Int,
            val strategyType: String,
            private val type: String,
            private val subType: String,
            val altText1: String,
            val altText2: String,
            val altTextExpanded: String? = null,
        ) {
            /**
             * This getter has no backing field, so it is never serialized and calls fromString
             * again on every read.
             */
            val alternateType: NewAlternateType
                get() = NewAlternateType.fromString(type)
            val alternateSubType: NewAlternateSubType
                get() = NewAlternateSubType.fromString(subType)
        }

        /**
         * Every property is private, and most of them are nullable with a null default, so those
         * keys can be absent; predictionPercentage and the other non-null strings are required.
         */
        @Serializable
        data class TrainsClassResponse(
            private val availability: String? = null,
            private val availabilityDataSource: String,
            private val availabilityDisplayName: String,
            private val cacheTime: String? = null,
            private val bradeVikStatus: String? = null,
            private val date: String? = null,
            private val destination: String,
            private val fare: String,
            private val isDynamic: Boolean? = null,
            private val prediction: String? = null,
            private val predictionDisplayName: String? = null,
            private val predictionPercentage: Int,
            private val quota: String,
            private val source: String,
            private val trainNo: String,
            private val travelClass: String,
            private val insuranceType: String,
            private val regretDisplayName: String? = null,
            private val swapWithAlternate: Boolean? = null,
            private val swapWithAlternateText: String? = null,
        )
    }
}
