/*
 * Turns a schedule request into a query map, calls the API, and folds both thrown exceptions and
 * unsuccessful responses into ResultWrapper.Error. Network and conversion failures therefore
 * arrive as an error value instead of a thrown exception; a coroutine cancellation propagates.
 */
package com.jalrono.sdk.trains.api.core.internal.service.schedule

import com.jalrono.sdk.trains.api.core.api.service.schedule.ScheduleService
import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleRequest
import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleResult
import com.jalrono.sdk.trains.api.core.internal.service.schedule.api.ScheduleApiService
import com.jalrono.sdk.trains.api.core.internal.service.schedule.models.ScheduleResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper
import kotlin.coroutines.cancellation.CancellationException

/**
 * Default implementation of [ScheduleService].
 *
 * Fetches train schedules, delegates the raw HTTP call to [apiService] and
 * maps the response to [ScheduleResult] using [scheduleResponseMapper].
 *
 */
internal class DefaultScheduleService(
    private val apiService: ScheduleApiService,
    private val scheduleResponseMapper: Mapper<ScheduleResponse, ScheduleResult>
) : ScheduleService {

    override suspend fun fetchTrainSchedule(request: ScheduleRequest): ResultWrapper<ScheduleResult> {
        // any exception from the call or the response conversion, other than a cancellation,
        // becomes an error result
        val wrapper: ResultWrapper<ScheduleResponse> = try {
            // request.toMap() also runs inside the try, so a failure while building the query map
            // becomes an error result too.
            apiService.fetchTrainSchedule(request.toMap()).asResultWrapper()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResultWrapper.Error(e)
        }
        // The mapper runs outside the try, so an exception thrown while mapping is not turned into
        // an error result.
        return if (wrapper.success) {
            // map API model [ScheduleResponse] to SDK output model [ScheduleResult]
            ResultWrapper.Result(scheduleResponseMapper.mapTo(wrapper.asResult().data))
        } else {
            // The error is wrapped again because the incoming wrapper is typed for
            // ScheduleResponse and the function returns a ScheduleResult wrapper; only the cause
            // is carried across.
            ResultWrapper.Error(wrapper.asError().cause)
        }
    }
}
