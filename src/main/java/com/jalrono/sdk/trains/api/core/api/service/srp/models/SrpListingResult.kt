/*
 * Models a train search listing response as kotlinx.serialization data classes. The top-level
 * result holds an error code and message, nearby dates, quota names and two train lists. Each
 * train carries per-class availability maps keyed by string. Decoding walks from the result to
 * TrainResult to TrainClassResult.
 */
package com.jalrono.sdk.trains.api.core.api.service.srp.models

import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an empty JSON object decodes to errorCode 0, a null message and
 * empty lists; nothing here checks errorCode against the lists.
 */
@Serializable
data class SrpListingResult(
    val errorCode: Int = 0,
    val errorMessage: String? = null,
    val nearbyDatesList: List<NearbyDateResult> = emptyList(),
    val nearbyTrainsList: List<TrainResult> = emptyList(),
    val quotaList: List<String> = emptyList(),
    val trainsList: List<TrainResult> = emptyList()
) {
    /**
     * date and actualDate are separate required fields and nothing links them; actualDate must
     * decode as a kotlinx.datetime LocalDate.
     */
    @Serializable
    data class NearbyDateResult(
        val date: String,
        val text: String? = null,
        val color: String? = null,
        val isVisible: Boolean = false,
        val actualDate: LocalDate,
    )

    /**
     * Fields without defaults are required, so a response lacking alternates or any availability
     * map fails to decode.
     */
    @Serializable
    data class TrainResult(
        val allowedQuotas: List<String>? = null,
        val alternates: Map<String, AlternatesResult>,
        val arrivalTime: String,
        val availabilityCache: Map<String, TrainClassResult>,
        val availabilityCacheTatkal: Map<String, TrainClassResult>,
        val availabilityCacheForQuota: Map<String, TrainClassResult>?,
        val avlClasses: List<String>,
        val avlClassesSorted: List<String>?,
        val departureDate: String? = null,
        val departureTime: String,
        val distance: Int,
        val distanceFromDestination: Int,
        val distanceFromSource: Int,
        val duration: Int,
        val fromStnCode: String,
        val fromStnName: String,
        val hasPantry: Boolean,
        val isTejas: Boolean,
        val runningDays: String,
        val toStnCode: String,
        val toStnName: String,
        val trainName: String,
        val trainNumber: String,
        val trainRating: Double? = null,
    ) {
        /**
         * cacheTime and cacheTimeString are independent optional values; predictionPercentage and
         * bradeVikStatus are required even when the text prediction fields are absent.
         */
        @Serializable
        data class TrainClassResult(
            val availability: String? = null,
            val availabilityDataSource: String,
            val availabilityDisplayName: String,
            val cacheTime: LocalDateTime? = null,
            val cacheTimeString: String? = null,
            val bradeVikStatus: PredictionStatus,
            val date: String? = null,
            val destination: String,
            val fare: String,
            val isDynamic: Boolean,
            val prediction: String? = null,
            val predictionDisplayName: String? = null,
            val predictionPercentage: Int,
            val quota: String,
            val source: String,
            val trainNo: String,
            val travelClass: String,
            val insuranceType: InsuranceType? = null,
            val regretDisplayName: String? = null,
            val swapWithAlternate: Boolean = false,
            val swapWithAlternateText: String? = null
        )
    }
}
