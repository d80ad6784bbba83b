/*
 * Converts the raw schedule response into the public result model. Most fields are copied across
 * unchanged, and a few are renamed: source and destination become sourceName and destinationName.
 * The day-of-run map and the nested stop list go through private extension helpers that fill in
 * defaults. A missing day map stays null, while every stop and its intermediate stations are
 * rebuilt in their original order.
 */
package com.jalrono.sdk.trains.api.core.internal.service.schedule.mapper

import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleResult
import com.jalrono.sdk.trains.api.core.internal.service.schedule.models.ScheduleResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class ScheduleResponseMapper : Mapper<ScheduleResponse, ScheduleResult> {
    /**
     * Builds the result in one constructor call; the stop list is always mapped, while daysOfRun
     * is mapped only when the response carries it.
     */
    override fun mapTo(dataModel: ScheduleResponse): ScheduleResult {
        return ScheduleResult(
            cacheTime = dataModel.cacheTime,
            trainName = dataModel.trainName,
            trainNo = dataModel.trainNo,
            trainNumberString = dataModel.trainNumberString,
            source = dataModel.source,
            sourceCode = dataModel.sourceCode,
            destination = dataModel.destination,
            destinationCode = dataModel.destinationCode,
            daysOfRun = dataModel.daysOfRun?.mapDaysOfRun(),
            classes = dataModel.classes,
            schedule = dataModel.schedule.mapScheduleList(),
            fromCity = dataModel.fromCity,
            toCity = dataModel.toCity,
            totalDuration = dataModel.totalDuration,
            cleanlinessRating = dataModel.cleanlinessRating,
            coachPosition = dataModel.coachPosition,
            errorMsg = dataModel.errorMsg,
            foodRating = dataModel.foodRating,
            hasPantry = dataModel.hasPantry,
            isUnreserved = dataModel.isUnreserved,
            punctualityRating = dataModel.punctualityRating,
            rating = dataModel.rating,
            ratingCount = dataModel.ratingCount
        )
    }

    // Day keys may arrive in lower case or capitalized; lower case is checked first.
    private fun Map<String, Boolean>.mapDaysOfRun(): ScheduleResult.DaysOfRun {
        // A null map never reaches here, and absent days default to false. Example: {"Mon": true,
        // "sun": false, "Sun": true} gives mon true and sun false, with the other five days false.
        return ScheduleResult.DaysOfRun(
            sun = this["sun"] ?: this["Sun"] ?: false,
            mon = this["mon"] ?: this["Mon"] ?: false,
            tue = this["tue"] ?: this["Tue"] ?: false,
            wed = this["wed"] ?: this["Wed"] ?: false,
            thu = this["thu"] ?: this["Thu"] ?: false,
            fri = this["fri"] ?: this["Fri"] ?: false,
            sat = this["sat"] ?: this["Sat"] ?: false
        )
    }

    /**
     * Produces exactly one result per stop and keeps the input order, so list positions still
     * match the response.
     */
    private fun List<ScheduleResponse.Schedule>.mapScheduleList(): List<ScheduleResult.Schedule> {
        // Intermediate stations are mapped first so each stop's result can carry them; missing
        // station coordinates become 0.0, and stopNumberDisplay is turned into text with toString.
        return map { schedule ->
            val intermediateStations = schedule.intermediateStations.map { station ->
                ScheduleResult.Schedule.IntermediateStation(
                    arrivalTime = station.arrivalTime,
                    day = station.day,
                    departureTime = station.departureTime,
                    distance = station.distance,
                    haltMinutes = station.haltMinutes,
                    latitude = station.latitude ?: 0.0,
                    longitude = station.longitude ?: 0.0,
                    stationCode = station.stationCode,
                    stationName = station.stationName,
                    stopNumberDisplay = station.stopNumberDisplay.toString()
                )
            }
            // Unlike intermediate stations, the stop's own latitude, longitude and
            // stopNumberDisplay are passed through without defaults or conversion.
            ScheduleResult.Schedule(
                arrivalTime = schedule.arrivalTime,
                dataChanged = schedule.dataChanged,
                day = schedule.day,
                departureTime = schedule.departureTime,
                distance = schedule.distance,
                expectedPlatformNo = schedule.expectedPlatformNo,
                haltMinutes = schedule.haltMinutes,
                hasWifi = schedule.hasWifi,
                latitude = schedule.latitude,
                longitude = schedule.longitude,
                stationCode = schedule.stationCode,
                stationName = schedule.stationName,
                stopNumber = schedule.stopNumber,
                trainNo = schedule.trainNo,
                arrivalDelay = schedule.arrivalDelay,
                departureDelay = schedule.departureDelay,
                intermediateStations = intermediateStations,
                stopNumberDisplay = schedule.stopNumberDisplay
            )
        }
    }
}
