/*
 * Turns the raw train listing response into SrpListingResult. An optional date-slider response
 * supplies the nearby-date labels. Both the main and the nearby train lists go through the same
 * per-train mapping. That mapping hands alternates to one of two injected mappers and converts
 * each availability cache map into class results. Nearby dates are joined to the slider's
 * availability by a formatted date string, and then to its metadata by state.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.mapper

import com.jalrono.sdk.trains.api.core.api.service.srp.models.AlternatesResult
import com.jalrono.sdk.trains.api.core.api.service.srp.models.SrpListingResult
import com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model.DateSliderResponse
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse
import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.DateUtils
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.ParameterizedMapper
import kotlinx.datetime.LocalDate

/**
 * The two injected mappers are used only for alternates. New-style alternates take priority over
 * legacy ones for each train.
 */
internal class TrainListingResponseMapper(
    private val alternatesResponseMapper:
        Mapper<TrainListingResponse.TrainResponse.Alternates, AlternatesResult>,
    private val newAlternatesResponseMapper:
        Mapper<TrainListingResponse.TrainResponse.NewAlternates, AlternatesResult>,
) :
    ParameterizedMapper<TrainListingResponse, DateSliderResponse, SrpListingResult> {

    /**
     * mapValues keeps the date-string keys and their order, and only the values are converted.
     */
    private fun mapAlternatesToAlternatesResult(
        dataModel: Map<String, TrainListingResponse.TrainResponse.Alternates>
    ) =
        dataModel.mapValues { (date, alternate) ->
            alternatesResponseMapper.mapTo(alternate)
        }

    /**
     * The keys are unchanged, so callers can still look up an alternate by the same date string
     * the response used.
     */
    private fun mapNewAlternatesToAlternatesResult(
        dataModel: Map<String, TrainListingResponse.TrainResponse.NewAlternates>
    ): Map<String, AlternatesResult> =
        dataModel.mapValues { (date, newAlternates) ->
            newAlternatesResponseMapper.mapTo(newAlternates)
        }

    /**
     * Each availability cache entry is copied field by field under the same key.
     */
    private fun mapTrainAvailabilityCacheResponseToResultMap(
        trainCache: Map<String, TrainListingResponse.TrainResponse.TrainsClassResponse>
    ): Map<String, SrpListingResult.TrainResult.TrainClassResult> {
        // Missing isDynamic and swapWithAlternate flags become false. The confirm-ticket status
        // string and insurance string are mapped to enums through the shared helpers.
        return trainCache.mapValues { (_, trainClassResponse) ->
            SrpListingResult.TrainResult.TrainClassResult(
                availability = trainClassResponse.availability,
                availabilityDataSource = trainClassResponse.availabilityDataSource,
                availabilityDisplayName = trainClassResponse.availabilityDisplayName,
                cacheTime = trainClassResponse.cacheTime?.let {
                    // Only a non-null cacheTime is parsed, using this millisecond ISO-like
                    // pattern. The raw string is also kept in cacheTimeString.
                    DateUtils.toDate(
                        it,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS"
                    )
                },
                cacheTimeString = trainClassResponse.cacheTime,
                bradeVikStatus = mapBradeVikStatusToPredictionStatus(trainClassResponse.bradeVikStatus),
                date = trainClassResponse.date,
                destination = trainClassResponse.destination,
                fare = trainClassResponse.fare,
                isDynamic = trainClassResponse.isDynamic ?: false,
                prediction = trainClassResponse.prediction,
                predictionDisplayName = trainClassResponse.predictionDisplayName,
                predictionPercentage = trainClassResponse.predictionPercentage,
                quota = trainClassResponse.quota,
                source = trainClassResponse.source,
                trainNo = trainClassResponse.trainNo,
                travelClass = trainClassResponse.travelClass,
                insuranceType = mapStringToInsuranceType(trainClassResponse.insuranceType),
                regretDisplayName = trainClassResponse.regretDisplayName,
                swapWithAlternate = trainClassResponse.swapWithAlternate ?: false,
                swapWithAlternateText = trainClassResponse.swapWithAlternateText
            )
        }
    }

    /**
     * The output list has the same order and size as the input list.
     */
    private fun mapTrainResponseToTrainResult(dataModel: List<TrainListingResponse.TrainResponse>) =
        dataModel.map { trainResponse ->
            SrpListingResult.TrainResult(
                allowedQuotas = trainResponse.allowedQuotas,
                alternates = trainResponse.newAlternates?.takeIf { it.isNotEmpty() }
                    ?.let { mapNewAlternatesToAlternatesResult(it) }
                    ?: run {
                        // Used when newAlternates is null or empty, so an empty new-style map
                        // never hides legacy alternates.
                        mapAlternatesToAlternatesResult(trainResponse.alternates)
                    },
                arrivalTime = trainResponse.arrivalTime,
                availabilityCache = mapTrainAvailabilityCacheResponseToResultMap(trainResponse.availabilityCache),
                availabilityCacheTatkal = mapTrainAvailabilityCacheResponseToResultMap(trainResponse.availabilityCacheTatkal),
                availabilityCacheForQuota = trainResponse.availabilityCacheForQuota?.let {
                    // A null quota cache stays null instead of becoming an empty map, unlike the
                    // two non-null caches above.
                    mapTrainAvailabilityCacheResponseToResultMap(
                        it
                    )
                },
                avlClasses = trainResponse.avlClasses,
                avlClassesSorted = trainResponse.avlClassesSorted,
                departureDate = trainResponse.departureDate,
                departureTime = trainResponse.departureTime,
                distance = trainResponse.distance,
                distanceFromDestination = trainResponse.distanceFromDestination,
                distanceFromSource = trainResponse.distanceFromSource,
                duration = trainResponse.duration,
                fromStnCode = trainResponse.fromStnCode,
                fromStnName = trainResponse.fromStnName ?: "",
                hasPantry = trainResponse.hasPantry,
                isTejas = trainResponse.isTejas,
                runningDays = trainResponse.runningDays,
                toStnCode = trainResponse.toStnCode,
                toStnName = trainResponse.toStnName ?: "",
                trainName = trainResponse.trainName,
                trainNumber = trainResponse.trainNumber,
                trainRating = trainResponse.trainRating,
            )
        }

    /**
     * The parameter may be null; in that case the nearby dates are still returned, but without
     * slider metadata.
     */
    override fun mapTo(
        dataModel: TrainListingResponse,
        parameter: DateSliderResponse?
    ): SrpListingResult {
        // Error fields and quotaList pass through unchanged. Only the dates are taken from each
        // nearby-date entry.
        return SrpListingResult(
            errorCode = dataModel.errorCode,
            errorMessage = dataModel.errorMessage,
            nearbyDatesList = mapDatesToDatesResult(dataModel.nearbyDatesList.map { it.date }, parameter),
            nearbyTrainsList = mapTrainResponseToTrainResult(dataModel.nearbyTrainsList),
            quotaList = dataModel.quotaList,
            trainsList = mapTrainResponseToTrainResult(dataModel.trainsList),
        )
    }

    /**
     * One result is returned per input date, in the same order, and localDate always holds the
     * original input date.
     */
    private fun mapDatesToDatesResult(
        dataModel: List<LocalDate>,
        dateSliderResponse: DateSliderResponse?
    ): List<SrpListingResult.NearbyDateResult> {
        // If dateSliderResponse or metaData is null, still return a result with dates and no metadata
        val metaData = dateSliderResponse?.metaData
        // Metadata drives title, color and visibility, so without it the slider availability is
        // not looked up at all.
        if (dateSliderResponse == null || metaData == null) {
            // In this fallback path every date gets its slider string, visibility false, and no
            // title or color.
            return dataModel.map { date ->
                SrpListingResult.NearbyDateResult(
                    date = DateUtils.toDateSliderString(date),
                    isVisible = false,
                    actualDate = date
                )
            }
        }

        // For each date, the first availability entry whose date equals the formatted input date
        // is used.
        return dataModel.map { date ->
            val availabilityByDate =
                dateSliderResponse.availability.find { it.date == DateUtils.toFormattedString(date) }
            // When no availability entry matches, an empty string is passed on to the parse below.
            val dateToFormat = availabilityByDate?.date ?: ""
            // The matched date is parsed back with the "dd-MM-yyyy" pattern and then reformatted
            // for the slider. Only IllegalArgumentException is caught here.
            val dateToParse = try {
                DateUtils.toLocalDate(dateToFormat, "dd-MM-yyyy")
            } catch (e: IllegalArgumentException) {
                // A parse failure is printed and the result's date becomes "", but the item is
                // still emitted with its localDate.
                e.printStackTrace()
                null
            }
            // Metadata is found by matching the availability state. If no availability entry
            // matched, this compares against null, so only a metadata entry with a null state can
            // be picked.
            val metaDataByState =
                metaData.find { it.state == availabilityByDate?.state }
            // With no matching metadata, title and colorCode stay null and visibility defaults to
            // false.
            SrpListingResult.NearbyDateResult(
                date = dateToParse?.let { DateUtils.toDateSliderString(it) } ?: "",
                text = metaDataByState?.title,
                color = metaDataByState?.colorCode,
                isVisible = metaDataByState?.visibility ?: false,
                actualDate = date
            )
        }
    }
}
