/*
 * Converts one new-style alternate from the train listing response into the shared
 * AlternatesResult model. Every field comes from the first segment or from top-level fields of the
 * alternate. The alternate subtype picks the jugaad type, the "T" date-time string is cut down to
 * a LocalDate, and the "HH:MM" or "D:HH:MM" total duration becomes a number. Segments after the
 * first are never read. No state is kept between calls.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.mapper

import com.jalrono.sdk.trains.api.core.api.service.srp.models.AlternatesResult
import com.jalrono.sdk.trains.api.core.api.service.srp.models.JugaadType
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateSubType
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import kotlinx.datetime.LocalDate

internal class NewAlternatesResponseMapper :
    Mapper<TrainListingResponse.TrainResponse.NewAlternates, AlternatesResult> {

    /**
     * This is an exhaustive when over the enum with no else branch, so adding a
     * NewAlternateSubType constant will not compile until it is mapped here. Every subtype except
     * WL_STSP and UNKNOWN counts as CONFIRMED.
     */
    private fun getJugaadType(subType: NewAlternateSubType): JugaadType {
        return when (subType) {
            NewAlternateSubType.WL_STSP -> JugaadType.BOOST
            NewAlternateSubType.AVL_STSP -> JugaadType.CONFIRMED
            NewAlternateSubType.AVL_STMP -> JugaadType.CONFIRMED
            NewAlternateSubType.AVL -> JugaadType.CONFIRMED
            NewAlternateSubType.AVL_PARTIAL -> JugaadType.CONFIRMED
            NewAlternateSubType.AVL_NEAR_DATE -> JugaadType.CONFIRMED
            NewAlternateSubType.AVL_NEAR_STN -> JugaadType.CONFIRMED
            NewAlternateSubType.UNKNOWN -> JugaadType.UNKNOWN
        }
    }

    /**
     * Never returns null. A part count other than 2 or 3 gives 0.0, and so does any part that
     * fails toInt. Traced through the code, "05:30" gives 5*60 + 30 = 330.0, and "01:02:30" gives
     * (1*24 + 2)*60 + 30 = 1590.0.
     */
    private fun parseDurationToMinutes(duration: String): Double? {
        return try {
            val parts = duration.split(":")
            when (parts.size) {
                2 -> (parts[0].toInt() * 60 + parts[1].toInt()).toDouble()
                3 -> ((parts[0].toInt() * 24 + parts[1].toInt()) * 60 + parts[2].toInt()).toDouble()
                else -> 0.0
            }
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * Only the text before the first 'T' goes to LocalDate.parse. A date-only string passes
     * through whole. A prefix that isn't an ISO yyyy-MM-dd date makes the parse throw, and the
     * exception is not caught here.
     */
    private fun parseJourneyDate(journeyDate: String): LocalDate {
        // Only the date part before 'T' is parsed
        return LocalDate.parse(journeyDate.split("T")[0])
    }

    /**
     * Precondition: segments must not be empty, because first() throws NoSuchElementException on
     * an empty list. Fields this mapper has no source for are filled with null, "" or the fixed
     * defaults shown, such as "N.A." for a missing ticket status and "0" for a missing prediction.
     */
    override fun mapTo(dataModel: TrainListingResponse.TrainResponse.NewAlternates):
        AlternatesResult {
            val firstSegment = dataModel.segments.first()

            return AlternatesResult(
                alternateBoost = getJugaadType(dataModel.alternateSubType),
                mAlternateType = dataModel.alternateType.value,
                arrivalTime = "",
                availabilityDisplayName = firstSegment.availabilityDisplayName ?: firstSegment.availability, // Use availabilityDisplayName, fallback availability
                boardingDate = parseJourneyDate(firstSegment.journeyDate),
                cacheTime = "",
                mBradeVikStatus = firstSegment.tktStatus ?: "N.A.",
                currentStatus = firstSegment.availability,
                departureTime = "",
                destination = firstSegment.destination,
                destinationDate = firstSegment.journeyDate,
                destinationName = firstSegment.destination,
                duration = dataModel.totalDuration,
                durationInMins = parseDurationToMinutes(dataModel.totalDuration),
                totalFare = dataModel.totalFare,
                prediction = firstSegment.prediction?.toString() ?: "0",
                predictionDisplayName = firstSegment.predictionDisplayName,
                predictionPercentage = firstSegment.prediction ?: 0,
                quota = firstSegment.quota,
                source = firstSegment.source,
                sourceName = firstSegment.source,
                trainName = "",
                trainNo = firstSegment.trainNumber,
                travelClass = firstSegment.travelClass,
                type = dataModel.alternateType,
                subType = dataModel.alternateSubType,
                altText1 = dataModel.altText1,
                altText2 = dataModel.altText2,
                altTextExpanded = dataModel.altTextExpanded
            )
        }
}
