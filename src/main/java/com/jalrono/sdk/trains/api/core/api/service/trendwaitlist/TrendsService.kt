/*
 * Declares the suspending contract that fetches waitlist trend data for one request and returns
 * the outcome wrapped in a ResultWrapper.
 */
package com.jalrono.sdk.trains.api.core.api.service.trendwaitlist

import com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.models.WaitListTrendRequest
import com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.models.WaitListTrendResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

internal interface TrendsService {
    suspend fun fetchWaitListTrends(request: WaitListTrendRequest): ResultWrapper<WaitListTrendResult>
}
