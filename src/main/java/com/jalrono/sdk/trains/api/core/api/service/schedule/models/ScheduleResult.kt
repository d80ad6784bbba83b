/*
 * Holds a decoded train schedule response as immutable kotlinx.serialization data classes, where a
 * train-level ScheduleResult owns a list of Schedule stops and each stop owns its
 * IntermediateStation entries. No logic runs here, and decoding fills the whole tree in one pass.
 */
package com.jalrono.sdk.trains.api.core.api.service.schedule.models

import kotlinx.serialization.Serializable

/**
 * Properties without a default must be present when decoding, while those with a null default may
 * be absent; daysOfRun has no default, so its key is required even though null is accepted.
 */
@Serializable
data class ScheduleResult(
    val cacheTime: String,
    val trainName: String,
    val trainNo: Int,
    val trainNumberString: String? = null,
    val source: String,
    val sourceCode: String,
    val destination: String,
    val destinationCode: String,
    val daysOfRun: DaysOfRun?,
    val classes: List<String>,
    val schedule: List<Schedule>,
    val fromCity: String? = null,
    val toCity: String? = null,
    val totalDuration: String? = null,
    val cleanlinessRating: Double,
    val coachPosition: String? = null,
    val errorMsg: String? = null,
    val foodRating: Double,
    val hasPantry: Boolean,
    val isUnreserved: Boolean,
    val punctualityRating: Double,
    val rating: Double,
    val ratingCount: Int
){

    /**
     * All seven weekday flags are required whenever this object is present.
     */
    @Serializable
    data class DaysOfRun(
        val sun: Boolean,
        val mon: Boolean,
        val tue: Boolean,
        val wed: Boolean,
        val thu: Boolean,
        val fri: Boolean,
        val sat: Boolean
    )

    /**
     * Times, distance and halt values stay strings with no parsing here; stopNumberDisplay is a
     * Double, unlike the String of that name in IntermediateStation.
     */
    @Serializable
    data class Schedule(
        val arrivalTime: String,
        val dataChanged: Boolean,
        val day: Int,
        val departureTime: String,
        val distance: String,
        val expectedPlatformNo: String? = null,
        val haltMinutes: String,
        val hasWifi: Boolean,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val stationCode: String,
        val stationName: String,
        val stopNumber: Int,
        val trainNo: Int,
        val arrivalDelay: String? = null,
        val departureDelay: String? = null,
        val intermediateStations: List<IntermediateStation>,
        val stopNumberDisplay: Double
    ){

        /**
         * Has no nested list, so the tree ends at this level.
         */
        @Serializable
        data class IntermediateStation(
            val arrivalTime: String,
            val day: Int,
            val departureTime: String,
            val distance: String,
            val haltMinutes: String,
            val latitude: Double? = null,
            val longitude: Double? = null,
            val stationCode: String,
            val stationName: String,
            val stopNumberDisplay: String
        )
    }
}
