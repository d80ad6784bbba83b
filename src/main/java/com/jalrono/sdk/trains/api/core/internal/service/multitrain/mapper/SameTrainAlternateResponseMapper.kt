/*
 * Converts the network response for same-train alternates into the public
 * SameTrainAlternateResult, keeping the best and cheapest options apart. mapTo sends each option
 * that is present through mapAlternateDetails. That method fans out to mapAlternates, mapNextTrain
 * and mapNextAvlFare, and hands the plain availability payload to the AvlFareResponseMapper held
 * by this instance. Two flags, availableModes and bestAlternateBoost, are computed from the raw
 * response rather than copied.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.mapper

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.AvlFare
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.SameTrainAlternateResult
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.SameTrainAlternateResponse
import com.jalrono.sdk.trains.api.core.internal.service.srp.mapper.mapBradeVikStatusToPredictionStatus
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class SameTrainAlternateResponseMapper :
    Mapper<SameTrainAlternateResponse, SameTrainAlternateResult> {

    /**
     * One AvlFareResponseMapper owned by this instance serves both the avlFare field through mapTo
     * and the parts of nextAvlFare through its helper methods.
     */
    private val avlFareResponseMapper = AvlFareResponseMapper()

    override fun mapTo(dataModel: SameTrainAlternateResponse): SameTrainAlternateResult {
        // bestAlternateBoost reads only the best option. It is true only when that option's
        // alternates.alternateBoost equals 1, so a null option, null alternates, null boost, 0 or
        // 2 all give false, and the cheapest option's boost never sets it.
        return SameTrainAlternateResult(
            bestAlternate = dataModel.bestAlternate?.mapAlternateDetails(),
            cheapestAlternate = dataModel.cheapestAlternate?.mapAlternateDetails(),
            hasBothMode = if (dataModel.bestAlternate != null && dataModel.cheapestAlternate != null) {
                // Reached only when both options exist. If either is null, availableModes is false
                // without calling this, so a best option with alternates plus a null cheapest
                // option still gives false.
                mapAvailableModes(dataModel.bestAlternate!!, dataModel.cheapestAlternate!!)
            } else {
                false
            },
            isBoostAlt = if (dataModel.bestAlternate?.alternates?.alternateBoost == 1) true else false,
        )
    }

    /**
     * Each nested part is mapped only when present, so a null alternates, avlFare or nextAvlFare
     * stays null in the result. fare and isOverLappingAlternate pass through unchanged.
     */
    private fun SameTrainAlternateResponse.AlternateDetails.mapAlternateDetails(): SameTrainAlternateResult.AlternateDetails {
        return SameTrainAlternateResult.AlternateDetails(
            alternates = alternates?.mapAlternates(),
            fare = fare,
            avlFare = avlFare?.let { avlFareResponseMapper.mapTo(it) },
            nextAvlFare = nextAvlFare?.mapNextAvlFare(),
            isOverLappingAlternate = this.isOverLappingAlternate
        )
    }

    /**
     * Copies train, station, date and prediction fields one to one. The only changes are that a
     * null fare becomes its empty value through orEmpty, nextTrain is mapped only when present,
     * and bradeVikStatus goes through the shared SRP conversion.
     */
    private fun SameTrainAlternateResponse.AlternateDetails.Alternates.mapAlternates(): SameTrainAlternateResult.AlternateDetails.Alternates {
        return SameTrainAlternateResult.AlternateDetails.Alternates(
            travelClass = travelClass,
            boardingDate = boardingDate,
            journeyDate = journeyDate,
            actualSource = actualSource,
            actualSourceName = actualSourceName,
            actualSourceTime = actualSourceTime,
            actualDestinationTime = actualDestinationTime,
            nextTrain = this.nextTrain?.mapNextTrain(),
            alternateType = alternateType,
            actualDestination = actualDestination,
            actualDestinationName = actualDestinationName,
            destinationDate = destinationDate,
            availabilityDisplayName = availabilityDisplayName,
            predictionDisplayName = predictionDisplayName,
            predictionPercentage = predictionPercentage,
            fare = this.fare.orEmpty(),
            totalFare = totalFare,
            alternateBoost = alternateBoost,
            cacheTime = cacheTime,
            trainNo = trainNo,
            trainName = trainName,
            departureTime = departureTime,
            arrivalTime = arrivalTime,
            ticketSourceStationCode = source,
            ticketSourceStationName = sourceName,
            ticketDestinationStationName = destinationName,
            ticketDestinationStationCode = destination,
            duration = duration,
            currentStatus = currentStatus,
            prediction = prediction,
            bradeVikStatus = mapBradeVikStatusToPredictionStatus(bradeVikStatus),
        )
    }

    /**
     * Both arguments are non-null here. The result depends only on whether each one carries an
     * alternates block, not on its fares or availability data.
     */
    private fun mapAvailableModes(
        best: SameTrainAlternateResponse.AlternateDetails,
        cheapest: SameTrainAlternateResponse.AlternateDetails
    ): Boolean {
        val bestAvailability = best.alternates != null
        val cheapestAvailability =
            cheapest.alternates != null
        return bestAvailability && cheapestAvailability
    }

    /**
     * Builds an AvlFare field by field rather than calling mapTo, reusing mapAvlDay, mapBkgCfg,
     * mapFormConfig and mapFareInfo for the nested parts. avlDayList is mapped element by element
     * in order, so an empty list gives an empty list.
     */
    private fun SameTrainAlternateResponse.AlternateDetails.NextAvlFare.mapNextAvlFare(): AvlFare {
        return AvlFare(
            allowedQuota = allowedQuota,
            arpDays = arpDays,
            avlDayList = avlDayList.map { avlFareResponseMapper.mapAvlDay(it) },
            bkgCfg = avlFareResponseMapper.mapBkgCfg(this.bkgCfg),
            formConfig = avlFareResponseMapper.mapFormConfig(this.formConfig),
            fareInfo = avlFareResponseMapper.mapFareInfo(this.fareInfo),
            distance = distance,
            enqClass = this.enqClass,
            errorCode = this.errorCode,
            errorMessage = this.errorMessage,
            from = from,
            fromSource = this.fromSource,
            fromStationName = this.fromStationName,
            insuredPsgnCount = this.insuredPsgnCount,
            nextEnqDate = this.nextEnqDate,
            previousDate = this.previousDate,
            quota = this.quota,
            streetFieldOptional = this.streetFieldOptional,
            timeStamp = this.timeStamp,
            to = this.to,
            toStationName = this.toStationName,
            trainName = trainName,
            trainNo = this.trainNo
        )
    }

    /**
     * Mirrors mapAlternates for the following train, but copies fare as it stands without orEmpty
     * and also carries cleanlinessRating. There is no further nesting below this level.
     */
    private fun SameTrainAlternateResponse.AlternateDetails.Alternates.NextTrain.mapNextTrain(): SameTrainAlternateResult.AlternateDetails.Alternates.NextTrain {
        return SameTrainAlternateResult.AlternateDetails.Alternates.NextTrain(
            actualDestination = actualDestination,
            actualDestinationName = actualDestinationName,
            actualDestinationTime = actualDestinationTime,
            actualSource = actualSource,
            actualSourceName = actualSourceName,
            actualSourceTime = actualSourceTime,
            alternateBoost = alternateBoost,
            alternateType = alternateType,
            arrivalTime = arrivalTime,
            availabilityDisplayName = availabilityDisplayName,
            boardingDate = boardingDate,
            journeyDate = journeyDate,
            cacheTime = cacheTime,
            cleanlinessRating = cleanlinessRating,
            bradeVikStatus = mapBradeVikStatusToPredictionStatus(bradeVikStatus),
            currentStatus = currentStatus,
            departureTime = departureTime,
            destination = destination,
            destinationDate = destinationDate,
            destinationName = destinationName,
            duration = duration,
            fare = fare,
            totalFare = totalFare,
            prediction = prediction,
            predictionDisplayName = predictionDisplayName,
            predictionPercentage = predictionPercentage,
            source = source,
            sourceName = sourceName,
            trainName = trainName,
            trainNo = trainNo,
            travelClass = travelClass
        )
    }
}
