/*
 * Turns a calendar response keyed by day strings into a map from parsed LocalDate to a one-entry
 * map of travel class to that day's converted availability. Call setTravelClass first, because
 * mapTo reads the stored class for every entry.
 */
package com.jalrono.sdk.trains.api.core.internal.service.calender.mapper

import com.jalrono.sdk.trains.api.core.api.service.calendar.model.FourMonthCalenderResult
import com.jalrono.sdk.trains.api.core.internal.service.calender.model.FourMonthCalendarResponse
import com.jalrono.sdk.trains.api.core.internal.service.srp.mapper.mapBradeVikStatusToPredictionStatus
import com.jalrono.sdk.trains.api.core.internal.service.srp.mapper.mapStringToInsuranceType
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import kotlinx.datetime.LocalDate
import kotlinx.datetime.format.byUnicodePattern

internal class FourMonthCalenderResponseToMap
    : Mapper<Map<String, FourMonthCalendarResponse.DayAvailability>, Map<LocalDate, Map<String, FourMonthCalenderResult>>> {
    // mapTo reads this without a check, so calling mapTo before setTravelClass throws on the
    // uninitialized property.
    lateinit var trainClass: String

    val DATE_FORMAT = "dd-MM-yyyy"

    // Copies each day's fields across, converting confirm-ticket status and insurance type with
    // the shared SRP mappers; the date stays an unparsed string.
    private fun mapToResult(
        date: String,
        dayAvailability: FourMonthCalendarResponse.DayAvailability,
    ): FourMonthCalenderResult =
        FourMonthCalenderResult(
            date = date,
            prediction = dayAvailability.prediction,
            availabilityDisplayName = dayAvailability.availabilityDisplayName,
            predictionDisplayName = dayAvailability.predictionDisplayName,
            bradeVikStatus =
                mapBradeVikStatusToPredictionStatus(
                    bradeVikStatus = dayAvailability.bradeVikStatus,
                ),
            predictionPercentage = dayAvailability.predictionPercentage,
            insuranceType = mapStringToInsuranceType(dayAvailability.insuranceType),
        )

    fun setTravelClass(travelClass: String) {
        this.trainClass = travelClass
    }

    override fun mapTo(
        dataModel: Map<String, FourMonthCalendarResponse.DayAvailability>,
    ): Map<LocalDate, Map<String, FourMonthCalenderResult>> =
        HashMap<LocalDate, Map<String, FourMonthCalenderResult>>()
            .apply {
                dataModel.forEach { (keyDate, value) ->
                    val map = HashMap<String, FourMonthCalenderResult>()
                    // Every day uses the same class key, so each inner map holds exactly one
                    // entry.
                    map[trainClass] = mapToResult(keyDate, value)
                    toDate(keyDate)?.let {
                        this[it] = map
                    }
                }
            }

    // Builds the formatter on every call; a string that does not match the pattern makes parse
    // throw rather than return null.
    private fun toDate(dateString: String): LocalDate? =
        LocalDate.Format { byUnicodePattern(DATE_FORMAT) }.parse(dateString)
}
