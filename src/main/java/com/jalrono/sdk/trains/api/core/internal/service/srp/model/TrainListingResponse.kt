/*
 * Holds the decoded result of a train search: an error code and optional message, a cache
 * indicator, nearby dates, nearby trains, quota names and the main train list. Each train in
 * either list is a nested TrainResponse that keeps its per-class availability in string-keyed
 * maps. The type is internal and only carries data, so callers read the decoded values directly.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.DateWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TrainListingResponse(
    val errorCode: Int,
    val errorMessage: String?,
    val fromCache: Int,
    @SerialName("nearbyDates")
    val nearbyDatesList: List<DateWrapper>,
    @SerialName("nearbyTrains")
    val nearbyTrainsList: List<TrainResponse>,
    val quotaList: List<String>,
    @SerialName("trainList")
    val trainsList: List<TrainResponse>,
) {

    // Fields defaulting to null may be absent from the payload.
    @Serializable
    data class TrainResponse(
        val allowedQuotas: List<String>? = null,
        val alternates: Map<String, Alternates>,
        val newAlternates: Map<String, NewAlternates>? = null,
        val arrivalTime: String,
        val availabilityCache: Map<String, TrainsClassResponse>,
        val availabilityCacheTatkal: Map<String, TrainsClassResponse>,
        val availabilityCacheForQuota: Map<String, TrainsClassResponse>?,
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
    )

}
