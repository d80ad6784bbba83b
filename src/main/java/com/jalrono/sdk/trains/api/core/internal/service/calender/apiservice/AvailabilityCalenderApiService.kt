/*
 * Declares the remote call for the four-month calendar, which returns the raw per-day response map
 * wrapped in ApiResponse for DefaultAvailabilityCalenderService to convert.
 */
package com.jalrono.sdk.trains.api.core.internal.service.calender.apiservice

import com.jalrono.sdk.trains.api.core.internal.service.calender.model.FourMonthCalendarResponse
import com.jalrono.sdk.trains.api.network.api.models.ApiResponse

internal interface AvailabilityCalenderApiService {

    /**
     * Every argument is non-null, so callers must supply defaults for absent TG and insurance
     * values.
     */
    suspend fun getFourMonthCalender(
        trainNumber: String,
        srcStnCode: String,
        dstStnCode: String,
        trainClass: String,
        quota: String,
        startDate: String,
        enableTG: Boolean,
        tGPlan: String,
        showTGPrediction : Boolean,
        tgColor : String,
        showPredictionGlobal : Boolean,
        showTgBucketPrediction : Boolean,
        defaultInsuranceType : String,
    ): ApiResponse<Map<String, FourMonthCalendarResponse.DayAvailability>>
}
