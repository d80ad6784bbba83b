/*
 * Converts one alternate-train entry from the train listing response into an AlternatesResult.
 * Most fields are copied as they are. The integer boost code becomes a JugaadType, a missing
 * destination date or train name becomes an empty string, a missing prediction percentage becomes
 * 0, and the insurance string goes through mapStringToInsuranceType. A chained nextTrain entry is
 * mapped by calling mapTo again, so a linked chain of alternates comes out as a nested chain of
 * results.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.mapper

import com.jalrono.sdk.trains.api.core.api.service.srp.models.AlternatesResult
import com.jalrono.sdk.trains.api.core.api.service.srp.models.JugaadType
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

internal class AlternatesResponseMapper :
    Mapper<TrainListingResponse.TrainResponse.Alternates, AlternatesResult> {
    /**
     * Only codes 0 and 1 are recognised; any other value, such as 2 or -1, falls back to UNKNOWN
     * instead of failing.
     */
    private fun getJugaadType(type: Int): JugaadType {
        return when (type) {
            0 -> JugaadType.CONFIRMED
            1 -> JugaadType.BOOST
            else -> JugaadType.UNKNOWN
        }
    }

    override fun mapTo(dataModel: TrainListingResponse.TrainResponse.Alternates): AlternatesResult {
        // The arguments are positional, so their order must match AlternatesResult's constructor
        // exactly; only insuranceType is named.
        val result = AlternatesResult(
            dataModel.actualDestination,
            dataModel.actualDestinationName,
            dataModel.actualDestinationTime,
            dataModel.actualSource,
            dataModel.actualSourceName,
            dataModel.actualSourceTime,
            getJugaadType(dataModel.alternateBoost),
            dataModel.alternateType,
            dataModel.arrivalTime,
            dataModel.availabilityDisplayName,
            dataModel.boardingDate.date,
            dataModel.cacheTime,
            dataModel.bradeVikStatus,
            dataModel.currentStatus,
            dataModel.departureTime,
            dataModel.destination,
            dataModel.destinationDate.orEmpty(),
            dataModel.destinationName,
            dataModel.duration,
            dataModel.durationInMins,
            dataModel.totalFare,
            dataModel.nextTrain?.let { mapTo(it) },
            dataModel.prediction,
            dataModel.predictionDisplayName,
            dataModel.predictionPercentage ?: 0,
            dataModel.quota,
            dataModel.source,
            dataModel.sourceName,
            dataModel.trainName.orEmpty(),
            dataModel.trainNo,
            dataModel.travelClass,
            insuranceType = mapStringToInsuranceType(dataModel.insuranceType)
        )

        return result
    }
}
