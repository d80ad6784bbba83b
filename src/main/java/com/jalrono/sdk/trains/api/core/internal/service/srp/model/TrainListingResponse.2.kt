/*
 * Describes, for kotlinx serialization, one train between two station codes in a train listing,
 * with its timings, distances, class lists and per-class availability maps.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.model

import kotlinx.serialization.Serializable

/**
 * The outer class declares no properties of its own and only holds the nested TrainResponse type.
 */
@Serializable
internal class TrainListingResponse {

    /**
     * Fields with a null default may be missing from the input. Every other field must be present
     * or decoding fails. This includes availabilityCacheForQuota, which is nullable but has no
     * default.
     */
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
        val trainType: String
    )
}
