/*
 * Immutable display model for one same-train alternate option. An outer record holds totals,
 * labels and fares, and wraps an AlternatesUiData that carries the train, stations, availability
 * and prediction details. Stops are StationUiData values, and a following train, when there is
 * one, sits in nextTrain as a NextTrainUiData. Equality, hashCode and copy are generated from
 * every constructor property, nested values included. Nothing links the outer type, subType, fare
 * and avlFare to the inner fields of the same names, so whoever builds an instance must keep them
 * consistent.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation

import androidx.annotation.Keep
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.AvlFare
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateSubType
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateType
import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus

@Keep
internal data class SameTrainAlternateUiData(
    val type: NewAlternateType,
    val subType: NewAlternateSubType,
    val totalFare: String,
    val journeyChangeType: String,
    val disclaimer: String? = null,
    val header: String? = null,
    val tabTitle: String,
    val alternates: AlternatesUiData,
    val fare: String? = null,
    val avlFare: AvlFare? = null,
    val nextAvlFare: AvlFare? = null,
    val isOverLappingAlternate: Boolean = false,
) {
    /**
     * Nested rather than inner, so instances hold no reference to an outer object. Here fare is a
     * required String and totalFare is a Double, while the outer class keeps totalFare as a
     * String. The percentage is carried twice, as the Int predictionPercent and the optional
     * String predictionPercentage.
     */
    data class AlternatesUiData(
        val type: NewAlternateType,
        val subType: NewAlternateSubType,
        val altText1: String? = null,
        val altText2: String? = null,
        val altTextExpanded: String? = null,
        val isDifferentTrain: Boolean = false,
        val trainNo: String,
        val trainName: String,
        val sourceStation: StationUiData,
        val destinationStation: StationUiData,
        val boardingStation: StationUiData,
        val deBoardingStation: StationUiData,
        val duration: String,
        val durationFormatted: String,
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
        val predictionPercentage: String?,
        val avlFare: AvlFare? = null,
        val isOverLappingAlternate: Boolean = false,
        val alternateBoost: Int = 0,
        val journeyDate: String,
        val boardingDate: String,
        val bradeVikStatus: PredictionStatus,
        val totalFare: Double,
        val alternateType: String? = null,
        val nextTrain: NextTrainUiData? = null,
        val ticketSourceStationCode: String? = null,
        val ticketSourceStationName: String? = null,
        val ticketDestinationStationCode: String? = null,
        val ticketDestinationStationName: String? = null,
        val actualSource: String? = null,
        val actualSourceName: String? = null,
        val actualSourceTime: String? = null,
        val actualDestination: String? = null,
        val actualDestinationName: String? = null,
        val actualDestinationTime: String? = null,
        val destinationDate: String? = null,
        val departureTime: String? = null,
        val arrivalTime: String? = null,
    )

    /**
     * Fills four roles on an alternate: source, destination, boarding and deboarding. Dates and
     * times are plain strings, so no parsing happens here, and only label and footerText may be
     * absent.
     */
    data class StationUiData(
        val label: String? = null,
        val stnCode: String,
        val stnName: String,
        val arrivalDate: String,
        val arrivalTime: String,
        val deptDate: String,
        val deptTime: String,
        val footerText: String? = null,
    )

    /**
     * Unlike AlternatesUiData it declares no defaults, so every field must be supplied. trainName
     * is nullable here.
     */
    data class NextTrainUiData(
        val trainName: String?,
        val trainNo: String,
        val travelClass: String,
        val source: String,
        val sourceName: String,
        val departureTime: String,
        val actualSource: String?,
        val actualSourceName: String?,
        val actualSourceTime: String?,
        val actualDestination: String?,
        val actualDestinationName: String?,
        val actualDestinationTime: String?,
        val destination: String,
        val destinationName: String,
        val destinationDate: String?,
        val arrivalTime: String,
        val alternateBoost: Int,
        val alternateType: String,
        val availabilityDisplayName: String,
        val boardingDate: String,
        val journeyDate: String,
        val bradeVikStatus: PredictionStatus,
        val currentStatus: String,
        val duration: String,
        val fare: String,
        val totalFare: Double,
        val prediction: String,
        val predictionDisplayName: String,
        val predictionPercentage: String?,
    )
}
