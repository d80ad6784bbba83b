/*
 * Wraps one call to the schedule service in a cold flow. A collector gets Loading first, then
 * Success with the response's data or Failure with its error's cause, and then the flow ends.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.repository

import com.jalrono.sdk.trains.api.core.api.service.schedule.ScheduleService
import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleRequest
import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleResult
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.ui.internal.utils.DataWrapper
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Loads a train's schedule from the schedule service: loading, then the schedule or the failure. */
internal class DefaultScheduleRepository @Inject constructor(
    private val scheduleService: ScheduleService,
) : ScheduleRepository {
    /**
     * Calling this sends no request. The service is called each time the returned flow is
     * collected, inside the collector's coroutine.
     */
    override suspend fun fetchSchedule(request: ScheduleRequest): Flow<DataWrapper<ScheduleResult>> {
        return flow {
            emit(DataWrapper.Loading())
            val response = scheduleService.fetchTrainSchedule(request)
            if (response.success) {
                emit(DataWrapper.Success(response.asResult().data))
            } else {
                // Failure carries no data, only the cause read from the error view of the
                // response.
                emit(DataWrapper.Failure(null, response.asError().cause))
            }
        }
    }
}
