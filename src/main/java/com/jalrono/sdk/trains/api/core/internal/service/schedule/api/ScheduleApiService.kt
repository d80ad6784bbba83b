/*
 * Declares a suspend call that fetches a train schedule using the given request parameters and
 * returns a wrapped response.
 */
package com.jalrono.sdk.trains.api.core.internal.service.schedule.api

import com.jalrono.sdk.trains.api.core.internal.service.schedule.models.ScheduleResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

internal interface ScheduleApiService {
    suspend fun fetchTrainSchedule(
        params: Map<String, String>
    ): ApiResponse<ScheduleResponse>
}
