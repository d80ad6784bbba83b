/*
 * Converts a same-train alternates response into a list of UI entries, holding at most a best and
 * a cheapest item in that order. mapTo reads the original train number from the request body. For
 * each group that is present, it wraps the nested alternate in a SameTrainAlternateUiData whose
 * data field is built by mapAlternatesToAlternatesUiData. That helper fans out to the station,
 * boarding, de-boarding and next-train helpers, and each of them depends only on the one alternate
 * record passed in. No state is kept between calls, so one mapper instance can be reused freely.
 */
package com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.mapper

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateRequestBody
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResult
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AlternatesType
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateSubType
import com.jalrono.sdk.trains.api.core.api.service.srp.models.NewAlternateType
import com.jalrono.sdk.trains.ui.internal.features.sametrainalternate.presentation.SameTrainAlternateUiData
import com.jalrono.sdk.trains.ui.internal.utils.ParameterizedMapper

/**
 * Mapper that transforms the raw [SameTrainAlternateResult] into a list of
 * [SameTrainAlternateUiData] objects that are used by the UI layer.
 */
internal class SameTrainAlternateResultToUiDataMapper : ParameterizedMapper<
            SameTrainAlternateResult,
            SameTrainAlternateRequestBody,
            List<SameTrainAlternateUiData>,
            > {


    /**
     * Builds the detailed card payload for one alternate, copying most response fields across
     * unchanged and trimming only the train number and name. sourceStation and destinationStation
     * always reflect the ticket stations, while the boarding and de-boarding entries prefer the
     * actual stations, so both can be shown when they differ. The quota is the request's.
     */
    private fun mapAlternatesToAlternatesUiData(
        alternates: SameTrainAlternateResult.AlternateDetails.Alternates,
        originalTrainNo: String? = null,
        type: NewAlternateType,
        subType: NewAlternateSubType,
        quota: String = "",
    ): SameTrainAlternateUiData.AlternatesUiData {
        // A null original number leaves the flag false. For example, original "12951" and
        // alternate "12953" give true, while two equal numbers give false. The comparison uses
        // the same trimmed trainNo that is stored below.
        val isTrainChanged = originalTrainNo != null && alternates.trainNo.trim() != originalTrainNo
        // A null trainName or prediction becomes an empty string. tktStatus is the status enum's
        // name, while bradeVikStatus keeps the enum value itself.
        return SameTrainAlternateUiData.AlternatesUiData(
            type = type,
            subType = subType,
            isDifferentTrain = isTrainChanged,
            // Core
            trainNo = alternates.trainNo.trim(),
            trainName = alternates.trainName?.trim() ?: "",
            sourceStation = mapStationFromAlternates(alternates, true),
            destinationStation = mapStationFromAlternates(alternates, false),
            boardingStation = mapBoardingStationFromAlternates(alternates),
            deBoardingStation = mapDeBoardingStationFromAlternates(alternates),
            duration = alternates.duration,
            durationFormatted = alternates.duration,
            // Prob
            currentStatus = alternates.currentStatus,
            prediction = alternates.prediction ?: "",
            tktStatus = alternates.bradeVikStatus.name,
            travelClass = alternates.travelClass,
            availabilityDisplayName = alternates.availabilityDisplayName,
            predictionDisplayName = alternates.predictionDisplayName,
            fare = alternates.fare,
            quota = quota,
            predictionPercent = alternates.predictionPercentage?.toIntOrNull() ?: 0,
            predictionPercentage = alternates.predictionPercentage,
            alternateBoost = alternates.alternateBoost,

            // Extras
            journeyDate = alternates.journeyDate,
            boardingDate = alternates.boardingDate,
            bradeVikStatus = alternates.bradeVikStatus,
            totalFare = alternates.totalFare,
            alternateType = alternates.alternateType,
            nextTrain = mapNextTrain(alternates.nextTrain),
            ticketSourceStationCode = alternates.ticketSourceStationCode,
            ticketSourceStationName = alternates.ticketSourceStationName,
            ticketDestinationStationCode = alternates.ticketDestinationStationCode,
            ticketDestinationStationName = alternates.ticketDestinationStationName,
            actualSource = alternates.actualSource,
            actualSourceName = alternates.actualSourceName,
            actualSourceTime = alternates.actualSourceTime,
            actualDestination = alternates.actualDestination,
            actualDestinationName = alternates.actualDestinationName,
            actualDestinationTime = alternates.actualDestinationTime,
            destinationDate = alternates.destinationDate,
            departureTime = alternates.departureTime,
            arrivalTime = alternates.arrivalTime
        )
    }

    /**
     * Describes where the passenger actually gets on: each actual* field wins over its ticket
     * counterpart when it is non-null. For example, actualSource "X" with ticketSourceStationCode
     * "Y" yields code "X", and with actualSource null it yields "Y". The date is always
     * journeyDate, because no separate boarding date is read here.
     */
    private fun mapBoardingStationFromAlternates(
        alternates: SameTrainAlternateResult.AlternateDetails.Alternates,
    ): SameTrainAlternateUiData.StationUiData {
        // arrivalDate and deptDate receive the same value, as do arrivalTime and deptTime, so each
        // pair always agrees.
        return SameTrainAlternateUiData.StationUiData(
            label = null,
            stnCode = alternates.actualSource ?: alternates.ticketSourceStationCode,
            stnName = alternates.actualSourceName ?: alternates.ticketSourceStationName,
            arrivalDate = alternates.journeyDate,
            arrivalTime = alternates.actualSourceTime ?: alternates.departureTime,
            deptDate = alternates.journeyDate,
            deptTime = alternates.actualSourceTime ?: alternates.departureTime
        )
    }

    /**
     * Mirrors the boarding mapping for the point where the passenger gets off. The date falls back
     * from destinationDate to journeyDate, so an alternate without a destinationDate shows the
     * journey date.
     */
    private fun mapDeBoardingStationFromAlternates(
        alternates: SameTrainAlternateResult.AlternateDetails.Alternates,
    ): SameTrainAlternateUiData.StationUiData {
        // Each field falls back on its own, so a partly filled actual record can mix sources. For
        // example, actualDestination "A" with a null actualDestinationName gives code "A" together
        // with the ticket destination name.
        return SameTrainAlternateUiData.StationUiData(
            label = null,
            stnCode = alternates.actualDestination ?: alternates.ticketDestinationStationCode,
            stnName = alternates.actualDestinationName ?: alternates.ticketDestinationStationName,
            arrivalDate = alternates.destinationDate ?: alternates.journeyDate,
            arrivalTime = alternates.actualDestinationTime ?: alternates.arrivalTime,
            deptDate = alternates.destinationDate ?: alternates.journeyDate,
            deptTime = alternates.actualDestinationTime ?: alternates.arrivalTime
        )
    }

    /**
     * Copies the optional follow-on train field by field into its UI model, with no defaults,
     * trimming or fallbacks.
     */
    private fun mapNextTrain(
        nextTrain: SameTrainAlternateResult.AlternateDetails.Alternates.NextTrain?
    ): SameTrainAlternateUiData.NextTrainUiData? {
        // Null input gives null output, so the entry carries no next train when the response has
        // none.
        if (nextTrain == null) return null

        return SameTrainAlternateUiData.NextTrainUiData(
            trainName = nextTrain.trainName,
            trainNo = nextTrain.trainNo,
            travelClass = nextTrain.travelClass,
            source = nextTrain.source,
            sourceName = nextTrain.sourceName,
            departureTime = nextTrain.departureTime,
            actualSource = nextTrain.actualSource,
            actualSourceName = nextTrain.actualSourceName,
            actualSourceTime = nextTrain.actualSourceTime,
            actualDestination = nextTrain.actualDestination,
            actualDestinationName = nextTrain.actualDestinationName,
            actualDestinationTime = nextTrain.actualDestinationTime,
            destination = nextTrain.destination,
            destinationName = nextTrain.destinationName,
            destinationDate = nextTrain.destinationDate,
            arrivalTime = nextTrain.arrivalTime,
            alternateBoost = nextTrain.alternateBoost,
            alternateType = nextTrain.alternateType,
            availabilityDisplayName = nextTrain.availabilityDisplayName,
            boardingDate = nextTrain.boardingDate,
            journeyDate = nextTrain.journeyDate,
            bradeVikStatus = nextTrain.bradeVikStatus,
            currentStatus = nextTrain.currentStatus,
            duration = nextTrain.duration,
            fare = nextTrain.fare,
            totalFare = nextTrain.totalFare,
            prediction = nextTrain.prediction,
            predictionDisplayName = nextTrain.predictionDisplayName,
            predictionPercentage = nextTrain.predictionPercentage
        )
    }

    /**
     * Returns the ticket-based endpoint of the alternate, chosen by isSource. true gives the
     * ticket source with journeyDate and departureTime. false gives the ticket destination with
     * destinationDate (falling back to journeyDate) and arrivalTime. Unlike the boarding helpers,
     * this never consults the actual* fields.
     */
    private fun mapStationFromAlternates(
        alternates: SameTrainAlternateResult.AlternateDetails.Alternates,
        isSource: Boolean
    ): SameTrainAlternateUiData.StationUiData {
        return if (isSource) {
            // The first argument is positional and fills label, which the destination branch
            // passes by name.
            SameTrainAlternateUiData.StationUiData(
                null,
                stnCode = alternates.ticketSourceStationCode,
                stnName = alternates.ticketSourceStationName,
                arrivalDate = alternates.journeyDate,
                arrivalTime = alternates.departureTime,
                deptDate = alternates.journeyDate,
                deptTime = alternates.departureTime
            )
        } else {
            SameTrainAlternateUiData.StationUiData(
                label = null,
                stnCode = alternates.ticketDestinationStationCode,
                stnName = alternates.ticketDestinationStationName,
                arrivalDate = alternates.destinationDate ?: alternates.journeyDate,
                arrivalTime = alternates.arrivalTime,
                deptDate = alternates.destinationDate ?: alternates.journeyDate,
                deptTime = alternates.arrivalTime
            )
        }
    }

    /**
     * Turns the alternateType string into an AlternatesType through mapAlternateTypeToEnum. It
     * then builds the sub-type from that enum plus whether alternateBoost equals exactly 1; any
     * other value gives false.
     */
    private fun mapToSubAlternateType(
        alternates: SameTrainAlternateResult.AlternateDetails.Alternates
    ): NewAlternateSubType {
        val alternateType = AlternatesType.mapAlternateTypeToEnum(alternates.alternateType)
        return NewAlternateSubType.buildAlternateSubType(
            alternateType,
            alternates.alternateBoost == 1
        )
    }

    /**
     * Produces zero, one or two entries, always with best before cheapest. A group is skipped when
     * it or its nested alternates are null, so a response with neither group yields an empty list.
     * Both entries use the DIRECT type and differ by tabTitle. Nothing removes duplicates, so
     * one train that is both best and cheapest appears twice. Each entry takes fare, avlFare,
     * nextAvlFare and the overlap flag from the group, but everything else from its nested
     * alternate.
     */
    override fun mapTo(
        dataModel: SameTrainAlternateResult,
        parameter: SameTrainAlternateRequestBody,
    ): List<SameTrainAlternateUiData> {
        // Taken from the request so that each mapped alternate can report whether it uses a
        // different train from the one the request names.
        val originalTrainNo = parameter.trainNo
        // Entries are appended in the order the groups are checked, and that order is the order of
        // the returned list.
        val alternateUiList = mutableListOf<SameTrainAlternateUiData>()

        // BEST
        dataModel.bestAlternate?.let { bestAlternate ->
            bestAlternate.alternates?.let { alt ->
                alternateUiList.add(
                    SameTrainAlternateUiData(
                        type = NewAlternateType.DIRECT,
                        subType = mapToSubAlternateType(alt),
                        totalFare = alt.totalFare.toString(),
                        alternates = mapAlternatesToAlternatesUiData(
                            alternates = alt,
                            originalTrainNo = originalTrainNo,
                            type = NewAlternateType.DIRECT,
                            subType = mapToSubAlternateType(alt),
                            quota = parameter.quota,
                        ),
                        fare = bestAlternate.fare,
                        journeyChangeType = alt.alternateType,
                        tabTitle = "Best Alt",
                        avlFare = bestAlternate.avlFare,
                        nextAvlFare = bestAlternate.nextAvlFare,
                        isOverLappingAlternate = bestAlternate.isOverLappingAlternate,
                    )
                )
            }
        }


        // CHEAPEST
        dataModel.cheapestAlternate?.let { cheapestAlternate ->
            cheapestAlternate.alternates?.let { alt ->
                alternateUiList.add(
                    SameTrainAlternateUiData(
                        type = NewAlternateType.DIRECT,
                        subType = mapToSubAlternateType(alt),
                        totalFare = alt.totalFare.toString(),
                        alternates = mapAlternatesToAlternatesUiData(
                            alternates = alt,
                            originalTrainNo = originalTrainNo,
                            type = NewAlternateType.DIRECT,
                            subType = mapToSubAlternateType(alt),
                            quota = parameter.quota,
                        ),
                        fare = cheapestAlternate.fare,
                        journeyChangeType = alt.alternateType,
                        tabTitle = "Cheapest Alt",
                        avlFare = cheapestAlternate.avlFare,
                        nextAvlFare = cheapestAlternate.nextAvlFare,
                        isOverLappingAlternate = cheapestAlternate.isOverLappingAlternate,
                    )
                )
            }
        }

        // Returned through the read-only List type, so callers get no mutating methods through the
        // declared type.
        return alternateUiList
    }


}
