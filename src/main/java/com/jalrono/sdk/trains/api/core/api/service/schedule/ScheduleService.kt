/*
 * Fetches a train's schedule: its stops with arrival and departure times.
 */
package com.jalrono.sdk.trains.api.core.api.service.schedule

import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleRequest
import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

interface ScheduleService {
    suspend fun fetchTrainSchedule(request: ScheduleRequest): ResultWrapper<ScheduleResult>
}
