/*
 * Converts the multi-train (connecting journey) response into MultiTrainListingResult. mapTo keeps
 * mode and passes the indirect list to mapTrainResponseToTrainResult. For each connection, that
 * method maps the two train legs, mode1 and mode2, and the hop between them. Each leg's
 * availability map and its selected availability go through availability mappers. These turn the
 * bradeVikStatus string into a PredictionStatus using this class's own private mapping, not the
 * srp one. No state is kept between calls.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.mapper

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainListingResult
import com.jalrono.sdk.trains.api.core.common.enums.PredictionStatus
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.MultiTrainResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class MultiTrainResponseMapper : Mapper<MultiTrainResponse, MultiTrainListingResult> {
    /**
     * Matching is exact and case-sensitive. "N.A.", null and any unlisted string all fall to
     * UNKNOWN. For example, "Confirm" gives CONFIRM, while "confirm" or "Confirmed" gives UNKNOWN.
     */
    private fun mapBradeVikStatusToPredictionStatus(bradeVikStatus: String?): PredictionStatus {
        return when (bradeVikStatus) {
            "Confirm" -> PredictionStatus.CONFIRM
            "Regret" -> PredictionStatus.REGRET
            "No Chance" -> PredictionStatus.NO_CHANCE
            "Probable" -> PredictionStatus.PROBABLE
            "N.A." -> PredictionStatus.UNKNOWN
            else -> PredictionStatus.UNKNOWN
        }
    }

    /**
     * Keeps mode unchanged. All per-connection work is done in mapTrainResponseToTrainResult.
     */
    override fun mapTo(dataModel: MultiTrainResponse): MultiTrainListingResult {
        return MultiTrainListingResult(
            mode = dataModel.mode,
            indirect = mapTrainResponseToTrainResult(dataModel.indirect),
        )
    }

    /**
     * One result per connection, in the same order. An empty indirect list gives an empty result.
     */
    private fun mapTrainResponseToTrainResult(dataModel: List<MultiTrainResponse.IndirectTrain>): List<MultiTrainListingResult.IndirectTrain> {
        return dataModel.map {
            // Both legs go through the same details mapper, so mode1 and mode2 are always handled
            // the same way. Only the hop uses a separate conversion.
            MultiTrainListingResult.IndirectTrain(
                mode1 = mapTrainDetailsResponseToResultMap(it.mode1),
                mode2 = mapTrainDetailsResponseToResultMap(it.mode2),
                hop = mapHopeResponseToResultMap(it.hop),
            )
        }
    }

    /**
     * Copies the layover city, gap, total duration and night flag unchanged. The total is not
     * recomputed from the two legs.
     */
    private fun mapHopeResponseToResultMap(hopDetails: MultiTrainResponse.IndirectTrain.HopDetails) = MultiTrainListingResult.IndirectTrain.HopDetails(
        cityName = hopDetails.cityName,
        timeGap = hopDetails.timeGap,
        totalDuration = hopDetails.totalDuration,
        isNightJourney = hopDetails.isNightJourney,
    )

    /**
     * Passes every field through except availability and selectedAvailability, which are rebuilt
     * with converted status values. Ratings, price, duration and the nearest-station data are
     * copied as given.
     */
    private fun mapTrainDetailsResponseToResultMap(trainDetailsResponse: MultiTrainResponse.IndirectTrain.TrainDetails): MultiTrainListingResult.IndirectTrain.TrainDetails {
        return MultiTrainListingResult.IndirectTrain.TrainDetails(
            trainName = trainDetailsResponse.trainName,
            trainNumber = trainDetailsResponse.trainNumber,
            rating = trainDetailsResponse.rating,
            foodRating = trainDetailsResponse.foodRating,
            punctualityRating = trainDetailsResponse.punctualityRating,
            cleanlinessRating = trainDetailsResponse.cleanlinessRating,
            ratingCount = trainDetailsResponse.ratingCount,
            sourceStationCode = trainDetailsResponse.sourceStationCode,
            destinationStationCode = trainDetailsResponse.destinationStationCode,
            classes = trainDetailsResponse.classes,
            arrivalTime = trainDetailsResponse.arrivalTime,
            departureTime = trainDetailsResponse.departureTime,
            sourceCityName = trainDetailsResponse.sourceCityName,
            destinationCityName = trainDetailsResponse.destinationCityName,
            sourceOriginal = trainDetailsResponse.sourceOriginal,
            destinationOriginal = trainDetailsResponse.destinationOriginal,
            sourceStationName = trainDetailsResponse.sourceStationName,
            destinationStationName = trainDetailsResponse.destinationStationName,
            isUnreserved = trainDetailsResponse.isUnreserved,
            travelClass = trainDetailsResponse.travelClass,
            availability = mapAvailabilityListResponseToResultMap(trainDetailsResponse.availability),
            selectedAvailability = mapAvailabilityResponseToResultMap(trainDetailsResponse.selectedAvailability),
            selectedPrice = trainDetailsResponse.selectedPrice,
            availabilityCacheAvailable = trainDetailsResponse.availabilityCacheAvailable,
            arrivalDate = trainDetailsResponse.arrivalDate,
            departureDate = trainDetailsResponse.departureDate,
            day = trainDetailsResponse.day,
            isPrimaryMode = trainDetailsResponse.isPrimaryMode,
            sourceNearest = trainDetailsResponse.sourceNearest,
            destinationNearest = trainDetailsResponse.destinationNearest,
            sourceNearestDistance = trainDetailsResponse.sourceNearestDistance,
            destinationNearestDistance = trainDetailsResponse.destinationNearestDistance,
            mode = trainDetailsResponse.mode,
            price = trainDetailsResponse.price,
            duration = trainDetailsResponse.duration,
            durationString = trainDetailsResponse.durationString,
        )
    }

    /**
     * Puts one converted entry under each original key, in the source map's iteration order, and
     * the built map keeps that insertion order. Keys cannot repeat because the input is already a
     * map, and an empty map gives an empty map.
     */
    private fun mapAvailabilityListResponseToResultMap(availability: Map<String, MultiTrainResponse.IndirectTrain.TrainDetails.Availability>) = buildMap {
        availability.forEach { (k, v) ->
            put(
                k,
                MultiTrainListingResult.IndirectTrain.TrainDetails.Availability(
                    trainNo = v.trainNo,
                    date = v.date,
                    source = v.source,
                    destination = v.destination,
                    travelClass = v.travelClass,
                    quota = v.quota,
                    availability = v.availability,
                    prediction = v.prediction,
                    cacheTime = v.cacheTime,
                    bradeVikStatus = mapBradeVikStatusToPredictionStatus(v.bradeVikStatus),
                    availabilityDisplayName = v.availabilityDisplayName,
                    predictionDisplayName = v.predictionDisplayName,
                ),
            )
        }
    }

    /**
     * Does the same per-entry conversion as the map version, for the single selected availability.
     * The field list appears in both places, so any change to Availability must be made in both.
     */
    private fun mapAvailabilityResponseToResultMap(availability: MultiTrainResponse.IndirectTrain.TrainDetails.Availability) =
        MultiTrainListingResult.IndirectTrain.TrainDetails.Availability(
            trainNo = availability.trainNo,
            date = availability.date,
            source = availability.source,
            destination = availability.destination,
            travelClass = availability.travelClass,
            quota = availability.quota,
            availability = availability.availability,
            prediction = availability.prediction,
            cacheTime = availability.cacheTime,
            bradeVikStatus = mapBradeVikStatusToPredictionStatus(availability.bradeVikStatus),
            availabilityDisplayName = availability.availabilityDisplayName,
            predictionDisplayName = availability.predictionDisplayName,
        )
}
