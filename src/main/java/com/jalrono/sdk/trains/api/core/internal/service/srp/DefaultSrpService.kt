/*
 * Wraps four remote train-search calls (alternates, availability, multi-train listing and train
 * listing) and turns each response into a domain model through its injected mapper, all returned
 * as ResultWrapper. Every call goes through runCatchingResultWrapper, so a thrown exception and an
 * unsuccessful response both become an Error that keeps the original cause. Only the train listing
 * chains two requests: the nearby dates in the listing response set the range for a date-slider
 * request. Both responses are then passed to the parameterized mapper. A failed date-slider
 * request does not fail the listing; the mapper just receives null in its place.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp

import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainListingResult
import com.jalrono.sdk.trains.api.core.api.service.multitrain.models.MultiTrainRequest
import com.jalrono.sdk.trains.api.core.api.service.srp.SrpService
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AlternatesRequest
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AlternatesResult
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityRequest
import com.jalrono.sdk.trains.api.core.api.service.srp.models.AvailabilityResult
import com.jalrono.sdk.trains.api.core.api.service.srp.models.SrpListingRequest
import com.jalrono.sdk.trains.api.core.api.service.srp.models.SrpListingResult
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.api.MultiTrainApiService
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.models.MultiTrainResponse
import com.jalrono.sdk.trains.api.core.internal.service.searchService.SearchApiService
import com.jalrono.sdk.trains.api.core.internal.service.searchService.dateSlider.model.DateSliderResponse
import com.jalrono.sdk.trains.api.core.internal.service.srp.apiservice.AlternatesApiService
import com.jalrono.sdk.trains.api.core.internal.service.srp.apiservice.SrpApiService
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.AvailabilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.srp.model.TrainListingResponse
import com.jalrono.sdk.trains.api.core.internal.utils.dateUtils.DateUtils
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.ParameterizedMapper
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper

import kotlin.comparisons.compareBy
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

// Runs the API call and turns both its response and any thrown exception into a ResultWrapper.
private inline fun <T> runCatchingResultWrapper(block: () -> ApiResponse<T>): ResultWrapper<T> =
    try {
        // Both successful and unsuccessful API responses become a wrapper here, so callers only
        // need to check success rather than also handling exceptions.
        block().asResultWrapper()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any Exception thrown while building or sending the request becomes an Error, so none of
        // the service methods below throws for a failed call.
        ResultWrapper.Error(e)
    }

internal class DefaultSrpService(
    private val alternatesApiService: AlternatesApiService,
    private val apiService: SrpApiService,
    private val dateSliderApiService: SearchApiService,
    private val multiTrainApiService: MultiTrainApiService,
    private val mapper: ParameterizedMapper<TrainListingResponse, DateSliderResponse, SrpListingResult>,
    private val availabilityMapper: Mapper<AvailabilityResponse, AvailabilityResult>,
    private val alternatesMapper: Mapper<TrainListingResponse.TrainResponse.Alternates, AlternatesResult>,
    private val multiTrainMapper: Mapper<MultiTrainResponse, MultiTrainListingResult>,
) : SrpService {
    override suspend fun getAlternates(request: AlternatesRequest): ResultWrapper<Map<LocalDate, List<AlternatesResult>>> {
        val wrapper = runCatchingResultWrapper {
            alternatesApiService.getAlternates(request.toMap())
        }
        // A new Error is built from the cause because the wrapper's type parameter is the raw
        // response type, not the mapped result type.
        return if (wrapper.success) {
            ResultWrapper.Result(
                wrapper.asResult().data
                    .mapKeys { (date, _) -> DateUtils.toLocalDate(date, "d-M-yyyy") }
                    .mapValues { (_, data) ->
                        data.map { alternatesMapper.mapTo(it) }
                    },
            )
        } else {
            ResultWrapper.Error(wrapper.asError().cause)
        }
    }

    override suspend fun getAvailability(request: AvailabilityRequest): ResultWrapper<AvailabilityResult> {
        val wrapper = runCatchingResultWrapper {
            apiService.getAvailability(request.toMap())
        }
        return if (wrapper.success) {
            ResultWrapper.Result(availabilityMapper.mapTo(wrapper.asResult().data))
        } else {
            ResultWrapper.Error(wrapper.asError().cause)
        }
    }

    override suspend fun getMultiTrainList(request: MultiTrainRequest): ResultWrapper<MultiTrainListingResult> {
        val wrapper = runCatchingResultWrapper {
            multiTrainApiService.getMultiTrainList(request.toMap())
        }
        return if (wrapper.success) {
            ResultWrapper.Result(multiTrainMapper.mapTo(wrapper.asResult().data))
        } else {
            ResultWrapper.Error(wrapper.asError().cause)
        }
    }

    override suspend fun getTrainList(request: SrpListingRequest): ResultWrapper<SrpListingResult> {
        val listingWrapper =
            runCatchingResultWrapper { apiService.getTrainListing(request.toMap()) }
        // Returning early here means the date-slider request is never sent when the listing itself
        // failed.
        if (!listingWrapper.success) {
            return ResultWrapper.Error(listingWrapper.asError().cause)
        }
        val listing = listingWrapper.asResult().data

        // With no nearby dates there is no range to ask for, so the second request is skipped and
        // the mapper gets null for the slider data.
        if (listing.nearbyDatesList.isEmpty()) {
            return ResultWrapper.Result(mapper.mapTo(listing, null))
        }
        // Sorting by year, then month, then day puts the earliest date first and the latest date
        // last, whatever order the response used.
        val nearbyDatesList =
            listing.nearbyDatesList.sortedWith(
                compareBy(
                    { it.date.year },
                    { it.date.monthNumber },
                    { it.date.dayOfMonth },
                ),
            )

        val timeZone = TimeZone.UTC
        val from = nearbyDatesList.first().date
        val to = nearbyDatesList.last().date

        // Both ends are converted to midnight in UTC, which has no daylight-saving shifts, so their
        // difference is a whole number of days apart. For example, dates three days apart give 72 hours,
        // inWholeDays gives 3, and adding 1 yields a span of 4 days.
        val fromTime = LocalDateTime(from.year, from.month, from.dayOfMonth, 0, 0).toInstant(timeZone)
        val toTime = LocalDateTime(to.year, to.month, to.dayOfMonth, 0, 0).toInstant(timeZone)
        // Number of days covered by the nearby dates, both ends included
        val daysFromFirst = (toTime - fromTime).inWholeDays.toInt() + 1

        val nearbyWrapper =
            runCatchingResultWrapper {
                // The slider is requested from the earliest nearby date for daysFromFirst days, so
                // it covers every date in the sorted list.
                dateSliderApiService.getDateSliderData(
                    srcStnCode = request.sourceStationCode,
                    dstStnCode = request.destinationStationCode,
                    DateUtils.toFormattedString(from),
                    daysFromFirst,
                )
            }
        // A failed slider request is turned into null rather than an error, so the listing is
        // still returned, just without slider data.
        val nearbyResponse = if (nearbyWrapper.success) nearbyWrapper.asResult().data else null
        return ResultWrapper.Result(mapper.mapTo(listing, nearbyResponse))
    }
}
