/*
 * Fetches waitlist trends for a request through the API service and maps the raw response into the
 * public result type. Every outcome but a coroutine cancellation, which propagates, comes back as
 * a result wrapper. Failures, whether thrown or reported as errors, return as an error that
 * carries their cause. Only successful data reaches the mapper.
 */
package com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist

import com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.TrendsService
import com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.models.WaitListTrendRequest
import com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.models.WaitListTrendResult
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.api.WaitListTrendApiService
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.model.WaitListTrendResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultWaitListTrendsService(
    private val apiService: WaitListTrendApiService,
    private val trendsResponseMapper: Mapper<WaitListTrendResponse, WaitListTrendResult>
) : TrendsService {

    override suspend fun fetchWaitListTrends(request: WaitListTrendRequest): ResultWrapper<WaitListTrendResult> {
        // Any failure while calling the API or reading its response becomes an error result; a
        // cancellation propagates
        val response: ResultWrapper<WaitListTrendResponse> = try {
            apiService.getWaitListTrends(request).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        return if (response.success) {
            // The mapper runs only on success and sits outside the try block, so an exception it
            // throws escapes this call.
            ResultWrapper.Result(trendsResponseMapper.mapTo(response.asResult().data))
        } else {
            // The cause is passed on unchanged, so callers see the same exception or reported
            // failure.
            ResultWrapper.Error(response.asError().cause)
        }
    }
}
