package com.jalrono.sdk.trains.ui.internal.features.schedule.repository

import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleRequest
import kotlinx.coroutines.flow.Flow

/**
 * A contract for a [ScheduleRepository]
 */
internal interface ScheduleRepository {

    /**
     * Fetches a train's schedule.
     *
     * @param request the [ScheduleRequest] describing the schedule to fetch.
     * @return a [Flow] emitting the schedule results.
     */
    suspend fun fetchSchedule(request: ScheduleRequest): Flow<*>
}
