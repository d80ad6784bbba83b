/*
 * Holds a kotlinx.serialization payload of alternates through nesting: the root wraps a list of
 * AlternateNew, each AlternateNew carries a list of Segment, and each Segment holds four Station
 * values. Decoding fills this tree from the top down.
 */
package com.jalrono.sdk.trains.api.core.api.service.multitrain.models

import com.jalrono.sdk.trains.api.core.api.service.srp.models.AlternatesType
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateSubType
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateType
import kotlinx.serialization.Serializable

@Serializable
data class SameTrainAlternateResultNew(
    val alternates: List<AlternateNew>,
) {
    /**
     * Fields with a null default may be missing from the input, but the others must be present or
     * decoding fails.
     */
    @Serializable
    data class AlternateNew(
        val type: NewAlternateType,
        val subType: NewAlternateSubType,
        val totalFare: String,
        val journeyChangeType: AlternatesType,
        val header: String,
        val tabTitle: String,
        val disclaimer: String? = null,
        val segments: List<Segment>,
        val altText1: String? = null,
        val altText2: String? = null,
        val altTextExpanded: String? = null
    )

    /**
     * With default settings, avlfare has no default and must appear in the input even when it is
     * null, while isOverLappingAlternate becomes false when absent.
     */
    @Serializable
    data class Segment(
        val trainNo: String,
        val trainName: String,
        val sourceStation: Station,
        val destinationStation: Station,
        val boardingStation: Station,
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
        val avlfare: AvlFare?,
        val isOverLappingAlternate: Boolean = false
    )

    /**
     * The same Station shape serves the source, destination, boarding and deboarding points, and
     * only footerText is optional.
     */
    @Serializable
    data class Station(
        val stnCode: String,
        val stnName: String,
        val arrivalTime: String,
        val deptTime: String,
        val label: String,
        val footerText: String? = null,
    )
}
