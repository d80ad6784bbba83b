/*
 * Fetches a four-month availability calendar for one train journey and turns it into a map keyed
 * by date, then by a string key. The request's optional TG parameters are flattened into plain
 * arguments with defaults, the API service is called, and any thrown exception other than a
 * coroutine cancellation becomes an error result. On success, the mapper is given the travel
 * class before mapping, because FourMonthCalenderResponseToMap reads it during mapTo. On failure,
 * the original cause is passed on.
 */
package com.jalrono.sdk.trains.api.core.internal.service.calender

import com.jalrono.sdk.trains.api.core.api.service.calendar.AvailabilityCalenderService
import com.jalrono.sdk.trains.api.core.api.service.calendar.model.FourMonthCalendarRequest
import com.jalrono.sdk.trains.api.core.api.service.calendar.model.FourMonthCalenderResult
import com.jalrono.sdk.trains.api.core.internal.service.calender.apiservice.AvailabilityCalenderApiService
import com.jalrono.sdk.trains.api.core.internal.service.calender.mapper.FourMonthCalenderResponseToMap
import com.jalrono.sdk.trains.api.core.internal.service.calender.model.FourMonthCalendarResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import com.jalrono.sdk.trains.api.network.api.models.asError
import com.jalrono.sdk.trains.api.network.api.models.asResult
import com.jalrono.sdk.trains.api.network.api.utils.ApiResponseUtil
import com.jalrono.sdk.trains.api.network.api.utils.asResultWrapper

import kotlinx.datetime.LocalDate
import kotlin.coroutines.cancellation.CancellationException

internal class DefaultAvailabilityCalenderService(
    private val apiService: AvailabilityCalenderApiService,
    private val mapper: Mapper<Map<String, FourMonthCalendarResponse.DayAvailability>, Map<LocalDate, Map<String, FourMonthCalenderResult>>>
) : AvailabilityCalenderService {
    override suspend fun getFourMonthCalender(request: FourMonthCalendarRequest): ResultWrapper<Map<LocalDate, Map<String, FourMonthCalenderResult>>> {
        val responseOrError = ApiResponseUtil.run {
            try {
                // When tgRequestParams is null, every TG argument falls back to a default: the
                // flags become false, the plan becomes empty and the colour becomes ORIGINAL.
                val response = apiService.getFourMonthCalender(
                    trainNumber = request.trainNumber,
                    srcStnCode = request.sourceStationCode,
                    dstStnCode = request.destinationStationCode,
                    trainClass = request.trainClass,
                    quota = request.quota,
                    startDate = request.startDate,
                    enableTG = request.tgRequestParams?.enableTg ?: false,
                    tGPlan = request.tgRequestParams?.tgPlanName ?: "",
                    showTGPrediction = request.tgRequestParams?.showPredictionForTg ?: false,
                    tgColor = request.tgRequestParams?.tgColor
                        ?: "ORIGINAL",
                    showPredictionGlobal = request.showPredictionGlobal,
                    showTgBucketPrediction =request.tgRequestParams?.showTgBucketPrediction ?: false ,
                    defaultInsuranceType = request.defaultInsuranceType ?: ""
                )
                response.asResultWrapper()
            } catch (e: CancellationException) {
                throw e
            } catch (handledError: Exception) {
                // Other exceptions from the call come back as an Error value and do not propagate
                // to the caller.
                ResultWrapper.Error(handledError)
            }
        }
        return if (responseOrError.success) {
            // Only the concrete mapper has travelClass, and it must be set before mapTo runs; any
            // other Mapper implementation is used as it is.
            if (mapper is FourMonthCalenderResponseToMap) {
                mapper.trainClass = request.trainClass
            }
            val data = mapper.mapTo(
                responseOrError.asResult().data
            )
            ResultWrapper.Result(data)
        } else {
            // The cause is wrapped again because this Error must carry the mapped result type, not
            // the raw response type.
            ResultWrapper.Error(responseOrError.asError().cause)
        }
    }
}
