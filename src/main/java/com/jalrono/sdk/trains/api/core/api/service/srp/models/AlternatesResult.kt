/*
 * Holds one alternate train option returned with search results, as a serializable data class. The
 * raw alternate-type and confirm-status strings stay private and are turned into enums by computed
 * getters each time they are read. nextTrain can hold another result of the same type, so results
 * can chain.
 */
package com.jalrono.sdk.trains.api.core.api.service.srp.models

import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * Constructor properties without defaults must be present when deserializing, or decoding fails;
 * private properties are serialized under their own names.
 */
@Serializable
data class AlternatesResult(
    val actualDestination: String? = null,
    val actualDestinationName: String? = null,
    val actualDestinationTime: String? = null,
    val actualSource: String? = null,
    val actualSourceName: String? = null,
    val actualSourceTime: String? = null,
    val alternateBoost: JugaadType,
    // Raw alternate type; exposed as an enum through alternateType.
    private val mAlternateType: String,
    val arrivalTime: String,
    val availabilityDisplayName: String? = null,
    val boardingDate: LocalDate,
    val cacheTime: String? = null,
    // Raw status text; exposed as a PredictionStatus through bradeVikStatus.
    private val mBradeVikStatus: String,
    val currentStatus: String,
    val departureTime: String,
    val destination: String,
    val destinationDate: String,
    val destinationName: String,
    val duration: String,
    val durationInMins: Double?,
    val totalFare: Double,
    val nextTrain: AlternatesResult? = null,
    val prediction: String,
    val predictionDisplayName: String? = null,
    val predictionPercentage: Int,
    val quota: String? = null,
    val source: String,
    val sourceName: String,
    val trainName: String,
    val trainNo: String,
    val travelClass: String? = null,
    val insuranceType: InsuranceType? = null,
    val type: NewAlternateType? = null,
    val subType: NewAlternateSubType? = null,
    val altText1: String? = null,
    val altText2: String? = null,
    val altTextExpanded: String? = null
) {
    /**
     * Recomputed on every read rather than cached.
     */
    val alternateType: AlternatesType
        get() = AlternatesType.mapAlternateTypeToEnum(mAlternateType)

    val bradeVikStatus: PredictionStatus
        get() = mapBradeVikStatusToPredictionStatus(mBradeVikStatus)

    /**
     * Matching is exact and case-sensitive, so "confirm" yields UNKNOWN; a null input also reaches
     * the else branch.
     */
    internal fun mapBradeVikStatusToPredictionStatus(bradeVikStatus: String?): PredictionStatus {
        // "N.A." maps to UNKNOWN explicitly, the same as any unrecognized value.
        return when (bradeVikStatus) {
            "Regret" -> PredictionStatus.REGRET
            "Confirm" -> PredictionStatus.CONFIRM
            "Probable" -> PredictionStatus.PROBABLE
            "N.A." -> PredictionStatus.UNKNOWN
            "No Chance" -> PredictionStatus.NO_CHANCE
            else -> PredictionStatus.UNKNOWN
        }
    }
}
