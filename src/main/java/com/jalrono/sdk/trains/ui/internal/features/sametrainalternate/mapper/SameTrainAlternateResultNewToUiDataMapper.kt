/*
 * Turns a same-train alternates response into UI data, with one entry per alternate. mapTo walks
 * the alternates, and consolidateSegmentsToAlternatesUiData folds each alternate's segments into
 * one AlternatesUiData. Headline fields come from the first segment, while durations and fallback
 * fares are summed over all segments. When there are two or more segments, the second one becomes
 * a NextTrainUiData through buildNextTrainChain. Station timestamps pass through mapStation and
 * the extract helpers, which split "yyyy-MM-dd'T'HH:mm:ss" strings into separate date and time
 * strings. The request body is read only for its trainNo.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.mapper

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.AvlFare
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResultNew
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResultNew.AlternateNew
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResultNew.Segment
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResultNew.Station
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateSubType
import com.jalrono.sdk.trains.ui.internal.common.mapper.mapBradeVikStatusToPredictionStatus
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.SameTrainAlternateUiData
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.SameTrainAlternateUiData.AlternatesUiData
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.SameTrainAlternateUiData.NextTrainUiData
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.SameTrainAlternateUiData.StationUiData
import com.jalrono.sdk.trains.ui.internal.utils.DateUtils
import com.jalrono.sdk.trains.ui.internal.utils.ParameterizedMapper

import java.util.Date

internal class SameTrainAlternateResultNewToUiDataMapper :
    ParameterizedMapper<SameTrainAlternateResultNew, SameTrainAlternateRequestBody, List<SameTrainAlternateUiData>> {

    /**
     * Each alternate must have at least one segment. Arguments are evaluated in order, so an empty
     * segment list throws the IllegalArgumentException from consolidateSegmentsToAlternatesUiData
     * before segments.first() is reached for sourceSegmentFare.
     */
    override fun mapTo(
        dataModel: SameTrainAlternateResultNew,
        parameter: SameTrainAlternateRequestBody
    ): List<SameTrainAlternateUiData> {
        // A null trainNo makes every alternate report hasDifferentTrainNumbers as false.
        val originalTrainNo = parameter.trainNo
        return dataModel.alternates.map { alternate ->
            SameTrainAlternateUiData(
                type = alternate.type,
                subType = alternate.subType,
                totalFare = alternate.totalFare,
                journeyChangeType = alternate.journeyChangeType.value,
                disclaimer = alternate.disclaimer,
                headerContent = alternate.header,
                tabTitle = alternate.tabTitle,
                alternatesUiData = consolidateSegmentsToAlternatesUiData(
                    segments = alternate.segments,
                    alternate = alternate,
                    originalTrainNo = originalTrainNo
                ),
                sourceSegmentFare = alternate.segments.first().fare,
                sourceSegmentAvlFare = alternate.segments.firstOrNull()?.avlfare,
                nextTrainSegmentAvlFare = mapNextTrainAvlFare(alternate.segments),
                hasOverLappingAlternate = alternate.segments.any { it.isOverLappingAlternate },
            )
        }
    }

    /**
     * Builds the card for one alternate. Identity, status, prediction, fare and quota fields come
     * only from the first segment, and station fields follow the rule in the comment below.
     * Duration and the fallback total fare are summed across every segment.
     */
    private fun consolidateSegmentsToAlternatesUiData(
        segments: List<Segment>,
        alternate: AlternateNew,
        originalTrainNo: String? = null
    ): AlternatesUiData {
        if (segments.isEmpty()) {
            throw IllegalArgumentException("Segments list cannot be empty")
        }

        val firstSegment = segments.first()
        val lastSegment = segments.last()

        // Durations are treated as whole minutes, and a value that does not parse counts as 0. For
        // example, segments of "90" and "45" give "135", which convertMinutesToHoursMinutes
        // renders as "2h 15m".
        val combinedJourneyDurationInHoursAndMinutes = segments.sumOf { segment ->
            segment.duration.toIntOrNull() ?: 0
        }.toString()
        // A single-segment alternate has no next train. With two or more segments, everything
        // after the first is passed on, but only the first of those is mapped.
        val nextTrainData = if (segments.size > 1) {
            buildNextTrainChain(segments.drop(1), alternate)
        } else null
        // With a connecting train, the first leg ends at its own stations; otherwise the last segment's are used
        val newDeBoardStationData = if (nextTrainData != null) {
            firstSegment.deBoardingStation
        } else {
            lastSegment.deBoardingStation
        }
        val newDestStationData = if (nextTrainData != null) {
            firstSegment.destinationStation
        } else {
            lastSegment.destinationStation
        }

        // The source and boarding stations always come from the first segment. The de-boarding and
        // destination stations depend on whether a next train exists.
        val sourceStationData1 = mapStation(firstSegment.sourceStation)
        val deptStationData1 = mapStation(firstSegment.boardingStation)
        val deBoardStationData1 = mapStation(newDeBoardStationData)
        val destStationData1 = mapStation(newDestStationData)


        // The comparison uses the trimmed trainNo of every segment, including connecting ones, so
        // surrounding whitespace alone does not mark the trains as different.
        val hasDifferentTrainNumbers =
            originalTrainNo != null && segments.any { it.trainNo.trim() != originalTrainNo }

        // boardingDate and journeyDate are both taken from the boarding station's departure
        // date. destinationDepartureTime holds the boarding station's
        // departure time.
        return AlternatesUiData(
            type = alternate.type,
            subType = alternate.subType,
            altText1 = alternate.altText1,
            altText2 = alternate.altText2,
            altTextExpanded = alternate.altTextExpanded,
            hasDifferentTrainNumbers = hasDifferentTrainNumbers,
            trainNo = firstSegment.trainNo.trim(),
            trainName = firstSegment.trainName.trim(),
            sourceStationData = sourceStationData1,
            destStationData = destStationData1,
            deptStationData = deptStationData1,
            deBoardStationData = deBoardStationData1,
            journeyDuration = combinedJourneyDurationInHoursAndMinutes,
            journeyDurationHoursAndMinutes = convertMinutesToHoursMinutes(
                combinedJourneyDurationInHoursAndMinutes
            ),
            currentStatus = firstSegment.currentStatus,
            prediction = firstSegment.prediction,
            tktStatus = firstSegment.tktStatus,
            travelClass = firstSegment.travelClass,
            availabilityDisplayName = firstSegment.availabilityDisplayName,
            predictionDisplayName = firstSegment.predictionDisplayName,
            fare = firstSegment.fare,
            insuranceType = firstSegment.insuranceType,
            quota = firstSegment.quota,
            predictionPercent = firstSegment.predictionPercent,
            predictionPercentString = firstSegment.predictionPercent.toString(),
            avlFare = firstSegment.avlfare,
            isOverLappingAlternate = segments.any { it.isOverLappingAlternate },
            isBoost = isBoostAlternate(alternate.subType),
            boardingDate = deptStationData1.deptDate,
            journeyDate = deptStationData1.deptDate,
            predictionStatus = mapBradeVikStatusToPredictionStatus(firstSegment.tktStatus),
            totalFare = alternate.totalFare.toDoubleOrNull()
                ?: segments.sumOf { it.fare.toDoubleOrNull() ?: 0.0 },
            journeyChangeType = alternate.journeyChangeType.value,
            nextTrainData = nextTrainData,
            sourceStnCode = sourceStationData1.stnCode,
            sourceStnName = sourceStationData1.stnName,
            boardStnCode = deptStationData1.stnCode,
            boardStnName = deptStationData1.stnName,
            destStnCode = destStationData1.stnCode,
            destStnName = destStationData1.stnName,
            destinationDepartureTime = deptStationData1.deptTime,
            destinationArrivalTime = destStationData1.arrivalTime,
            destinationArrivalDate = destStationData1.arrivalDate,
            sourceDepartureTime = sourceStationData1.deptTime,
            debBoardStnCode = deBoardStationData1.stnCode,
            debBoardStnName = deBoardStationData1.stnName,
            debBoardArrivalTime = deBoardStationData1.arrivalTime,
        )
    }

    /**
     * Maps only the head of the given list into NextTrainUiData, and does not recurse into later
     * segments. isBoost and journeyChangeType come from the parent alternate. totalFare is this
     * segment's fare alone, and is 0.0 when it does not parse.
     */
    private fun buildNextTrainChain(
        segments: List<Segment>,
        alternate: AlternateNew
    ): NextTrainUiData? {
        // This guard only matters for direct callers, since consolidateSegmentsToAlternatesUiData
        // never passes an empty list.
        if (segments.isEmpty()) return null

        val currentSegment = segments.first()

        return NextTrainUiData(
            trainName = currentSegment.trainName.trim(),
            trainNumber = currentSegment.trainNo.trim(),
            classType = currentSegment.travelClass,
            isBoost = isBoostAlternate(alternate.subType),
            journeyChangeType = alternate.journeyChangeType.value,
            sourceStnCode = currentSegment.sourceStation.stnCode,
            sourceStnName = currentSegment.sourceStation.stnName,
            boardStnCode = currentSegment.boardingStation.stnCode,
            boardStnName = currentSegment.boardingStation.stnName,
            debBoardStnCode = currentSegment.deBoardingStation.stnCode,
            debBoardStnName = currentSegment.deBoardingStation.stnName,
            destStnCode = currentSegment.destinationStation.stnCode,
            destStnName = currentSegment.destinationStation.stnName,
            arrivalDate = extractDateAsString(currentSegment.destinationStation.arrivalTime),
            journeyDate = extractDateAsString(currentSegment.boardingStation.deptTime),
            arrivalTime = extractTimeAsString(currentSegment.destinationStation.arrivalTime),
            departureTime = extractTimeAsString(currentSegment.sourceStation.deptTime),
            deboardArrivalTime = extractTimeAsString(currentSegment.deBoardingStation.arrivalTime),
            boardDepartureTime = extractTimeAsString(currentSegment.boardingStation.deptTime),
            availabilityDisplayName = currentSegment.availabilityDisplayName,
            boardingDate = extractDateAsString(currentSegment.boardingStation.deptTime),
            predictionStatus = mapBradeVikStatusToPredictionStatus(currentSegment.tktStatus),
            currentStatus = currentSegment.currentStatus,
            duration = currentSegment.duration,
            fare = currentSegment.fare,
            totalFare = currentSegment.fare.toDoubleOrNull() ?: 0.0,
            prediction = currentSegment.prediction,
            predictionDisplayName = currentSegment.predictionDisplayName,
            predictionPercentString = currentSegment.predictionPercent.toString(),
        )
    }

    /**
     * For multi-segment alternates, the last segment supplies the next-train availability fare,
     * even though buildNextTrainChain maps the second segment. With three segments, these are
     * different legs.
     */
    private fun mapNextTrainAvlFare(segments: List<Segment>): AvlFare? {
        return if (segments.size > 1) {
            segments.last().avlfare
        } else {
            null
        }
    }

    /**
     * Returns 1 only for WL_STSP and 0 for every other subtype. The when has no else branch, so a
     * new NewAlternateSubType constant stops compilation until it is placed here.
     */
    private fun isBoostAlternate(subType: NewAlternateSubType): Int {
        return when (subType) {
            NewAlternateSubType.WL_STSP -> 1

            NewAlternateSubType.AVL_STSP,
            NewAlternateSubType.AVL_STMP,
            NewAlternateSubType.AVL,
            NewAlternateSubType.AVL_PARTIAL,
            NewAlternateSubType.AVL_NEAR_DATE,
            NewAlternateSubType.AVL_NEAR_STN,
            NewAlternateSubType.UNKNOWN -> 0
        }
    }

    /**
     * Reformats the timestamp to "dd-MM-yyyy". If parsing yields null, the current moment is
     * formatted instead, so the UI shows today's date rather than a blank. A null from formatting
     * becomes "".
     */
    private fun extractDateAsString(dateTimeString: String): String {
        val date = DateUtils.stringToDate(dateTimeString, "yyyy-MM-dd'T'HH:mm:ss")
        return DateUtils.dateToString(date ?: Date(), "dd-MM-yyyy") ?: ""
    }

    /**
     * Same fallback as extractDateAsString, but the output is "HH:mm". An unparseable timestamp
     * therefore shows the current time.
     */
    private fun extractTimeAsString(dateTimeString: String): String {
        val date = DateUtils.stringToDate(dateTimeString, "yyyy-MM-dd'T'HH:mm:ss")
        return DateUtils.dateToString(date ?: Date(), "HH:mm") ?: ""
    }

    /**
     * Turns a minute count into an "Xh Ym" label using integer division and remainder. For
     * example, "135" gives 2 and 15, producing "2h 15m". Non-numeric input gives "0h 0m". Negative
     * input keeps the sign on both parts, so "-75" gives "-1h -15m".
     */
    fun convertMinutesToHoursMinutes(totalMinutesStr: String): String {
        val totalMinutes = totalMinutesStr.toIntOrNull() ?: 0
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return "${hours}h ${minutes}m"
    }

    /**
     * Parses arrival and departure separately, so each station carries its own date and time
     * strings, each with the current-time fallback. The label and footer text are copied
     * unchanged.
     */
    private fun mapStation(station: Station): StationUiData {
        return StationUiData(
            stnCode = station.stnCode,
            stnName = station.stnName,
            arrivalDate = extractDateAsString(station.arrivalTime),
            arrivalTime = extractTimeAsString(station.arrivalTime),
            deptDate = extractDateAsString(station.deptTime),
            deptTime = extractTimeAsString(station.deptTime),
            label = station.label,
            footerText = station.footerText
        )
    }
}
