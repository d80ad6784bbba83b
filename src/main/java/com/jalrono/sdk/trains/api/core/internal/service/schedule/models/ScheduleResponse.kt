/*
 * Models the decoded JSON body of a train schedule lookup as three nested serializable classes: a
 * response holds a list of stops, and each stop holds its own list of intermediate stations. Every
 * property carries @JsonNames with a camelCase and a PascalCase key, so a payload using either
 * spelling decodes to the same object, provided the Json instance keeps alternative names enabled,
 * as it does by default. Encoding always writes the Kotlin property name. The classes hold only
 * data and no logic, and they are internal to the module.
 */
package com.jalrono.sdk.trains.api.core.internal.service.schedule.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Decoding fails with a serialization exception when a non-null property such as trainName,
 * cacheTime or any rating is absent, because none has a default value. Nullable properties like
 * trainType or errorMsg accept a JSON null, but their keys must still be present unless the Json
 * configuration sets explicitNulls to false. daysOfRun decodes any JSON object of string keys to
 * booleans, and null is allowed there too.
 */
@Serializable
internal data class ScheduleResponse(
    @JsonNames("trainName", "TrainName") val trainName: String,
    @JsonNames("trainNo", "TrainNo") val trainNo: Int,
    @JsonNames("trainNumberString", "TrainNumberString") val trainNumberString: String?,
    @JsonNames("coachPosition", "CoachPosition") val coachPosition: String?,
    @JsonNames("classes", "Classes") val classes: List<String>,
    @JsonNames("schedule", "Schedule") val schedule: List<Schedule>,
    @JsonNames("source", "Source") val source: String,
    @JsonNames("destination", "Destination") val destination: String,
    @JsonNames("sourceCode", "SourceCode") val sourceCode: String,
    @JsonNames("destinationCode", "DestinationCode") val destinationCode: String,
    @JsonNames("daysOfRun", "DaysOfRun") val daysOfRun: Map<String, Boolean>?,
    @JsonNames("footerText", "FooterText") val footerText: String?,
    @JsonNames("trainType", "TrainType") val trainType: String?,
    @JsonNames("isUnreserved", "IsUnreserved") val isUnreserved: Boolean,
    @JsonNames("rating", "Rating") val rating: Double,
    @JsonNames("foodRating", "FoodRating") val foodRating: Double,
    @JsonNames("punctualityRating", "PunctualityRating") val punctualityRating: Double,
    @JsonNames("cleanlinessRating", "CleanlinessRating") val cleanlinessRating: Double,
    @JsonNames("ratingCount", "RatingCount") val ratingCount: Int,
    @JsonNames("totalDuration", "TotalDuration") val totalDuration: String?,
    @JsonNames("fromCity", "FromCity") val fromCity: String?,
    @JsonNames("toCity", "ToCity") val toCity: String?,
    @JsonNames("cacheTime", "CacheTime") val cacheTime: String,
    @JsonNames("hasPantry", "HasPantry") val hasPantry: Boolean,
    @JsonNames("errorMsg", "ErrorMsg") val errorMsg: String?,
) {
    // Describes one stop on the route. Times, halt minutes and distance stay as strings exactly as
    // received, so any arithmetic on them needs parsing first. latitude and longitude may be null,
    // while stopNumberDisplay is a required Double.
    @Serializable
    internal data class Schedule(
        @JsonNames("intermediateStations", "IntermediateStations") val intermediateStations: List<IntermediateStation>,
        @JsonNames("trainNo", "TrainNo") val trainNo: Int,
        @JsonNames("stationCode", "StationCode") val stationCode: String,
        @JsonNames("routeNo", "RouteNo") val routeNo: String?,
        @JsonNames("stopNumber", "StopNumber") val stopNumber: Int,
        @JsonNames("trainMappingKey", "TrainMappingKey") val trainMappingKey: String?,
        @JsonNames("stationName", "StationName") val stationName: String,
        @JsonNames("arrivalTime", "ArrivalTime") val arrivalTime: String,
        @JsonNames("departureTime", "DepartureTime") val departureTime: String,
        @JsonNames("haltMinutes", "HaltMinutes") val haltMinutes: String,
        @JsonNames("distance", "Distance") val distance: String,
        @JsonNames("hasWifi", "HasWifi") val hasWifi: Boolean,
        @JsonNames("day", "Day") val day: Int,
        @JsonNames("dataChanged", "DataChanged") val dataChanged: Boolean,
        @JsonNames("expectedPlatformNo", "ExpectedPlatformNo") val expectedPlatformNo: String?,
        @JsonNames("arrivalDelay", "ArrivalDelay") val arrivalDelay: String?,
        @JsonNames("departureDelay", "DepartureDelay") val departureDelay: String?,
        @JsonNames("latitude", "Latitude") val latitude: Double?,
        @JsonNames("longitude", "Longitude") val longitude: Double?,
        @JsonNames("stopNumberDisplay", "StopNumberDisplay") val stopNumberDisplay: Double,
    ) {
        // Uses the same field meanings as its enclosing stop but carries fewer of them. An empty
        // intermediateStations array decodes to an empty list, while a missing key fails decoding.
        @Serializable
        internal data class IntermediateStation(
            @JsonNames("stationName", "StationName") val stationName: String,
            @JsonNames("stationCode", "StationCode") val stationCode: String,
            @JsonNames("arrivalTime", "ArrivalTime") val arrivalTime: String,
            @JsonNames("departureTime", "DepartureTime") val departureTime: String,
            @JsonNames("haltMinutes", "HaltMinutes") val haltMinutes: String,
            @JsonNames("day", "Day") val day: Int,
            @JsonNames("latitude", "Latitude") val latitude: Double?,
            @JsonNames("longitude", "Longitude") val longitude: Double?,
            @JsonNames("stopNumberDisplay", "StopNumberDisplay") val stopNumberDisplay: Double,
            @JsonNames("distance", "Distance") val distance: String,
        )
    }
}
