/*
 * Kotlinx serialization models for a response that lists alternate journeys on the same train,
 * each made of train segments that point to stations. The type, subType and journeyChangeType
 * strings stay private and are exposed as enums through getters. Those getters have no backing
 * field, so they are never serialized.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.models

import com.jalrono.sdk.trains.api.core.api.service.srp.models.AlternatesType
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateSubType
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The alternates key is required, so decoding fails when it is absent.
 */
@Serializable
internal data class SameTrainAlternateResponseNew(
    val alternates: List<AlternateNew>,
) {
    /**
     * Only the properties with defaults (disclaimer and the alt texts) may be missing from the
     * JSON, and they decode as null.
     */
    @Serializable
    internal data class AlternateNew(
        @SerialName("type")
        private val _type: String,
        @SerialName("subType")
        private val _subType: String,
        val totalFare: String,
        private val journeyChangeType: String,
        val header: String,
        val tabTitle: String,
        val disclaimer: String? = null,
        val segments: List<Segment>,
        val altText1: String? = null,
        val altText2: String? = null,
        val altTextExpanded: String? = null,
    ) {
        /**
         * This is recomputed on every read and comes from journeyChangeType, not from _type.
         */
        val alternateType: AlternatesType
            get() = AlternatesType.mapAlternateTypeToEnum(journeyChangeType)

        val subType: NewAlternateSubType
            get() = NewAlternateSubType.fromString(_subType)

        /**
         * This maps the raw type string again on each access, so there is no cached enum.
         */
        val type: NewAlternateType
            get() = NewAlternateType.fromString(_type)
    }

    /**
     * The JSON keys deboardingStation and avlfare are renamed here, and isOverLappingAlternate
     * becomes false when it is omitted.
     */
    @Serializable
    internal data class Segment(
        val trainNo: String,
        val trainName: String,
        val sourceStation: Station,
        val destinationStation: Station,
        val boardingStation: Station,
        @SerialName("deboardingStation")
        val deBoardingStation: Station,
        val duration: String,
        val currentStatus: String,
        val prediction: String,
        val tktStatus: String,
        val travelClass: String,
        val availabilityDisplayName: String,
        val predictionDisplayName: String,
        val fare: String,
        val insuranceType: String? = null,
        val quota: String,
        val predictionPercent: Int,
        @SerialName("avlfare")
        val avlFareResponse: AvlFareResponse? = null,
        val isOverLappingAlternate: Boolean = false,
    )

    /**
     * Arrival and departure times stay as unparsed strings read from the JSON keys arrivalTime and
     * deptTime.
     */
    @Serializable
    internal data class Station(
        val stnCode: String,
        val stnName: String,
        @SerialName("arrivalTime")
        val arrivalDateTime: String,
        @SerialName("deptTime")
        val deptDateTime: String,
        val label: String,
        val footerText: String? = null,
    )
}
