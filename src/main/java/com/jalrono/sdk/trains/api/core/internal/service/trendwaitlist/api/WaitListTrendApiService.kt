package com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.api

import com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.models.WaitListTrendRequest
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.model.WaitListTrendResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse
import de.jensklingenberg.ktorfit.http.Body
import de.jensklingenberg.ktorfit.http.POST

/**
 * Manager interface for WaitListTrend API service.
 */
internal interface WaitListTrendApiService {

    /**
     * Retrieves WaitList Trends for the given [WaitListTrendRequest].
     *
     * @param request The request object containing parameters for the WaitList Trend request.
     * @return The response containing WaitList Trend data.
     */
    @POST("/tap/v1/waitlist-trend")
    suspend fun getWaitListTrends(
        @Body request: WaitListTrendRequest,
    ): ApiResponse<WaitListTrendResponse>
}
