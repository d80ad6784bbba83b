/*
 * Defines a suspendable service contract that turns a FourMonthCalendarRequest into per-date
 * availability results.
 */
package com.jalrono.sdk.trains.api.core.api.service.calendar

import com.jalrono.sdk.trains.api.core.api.service.calendar.model.FourMonthCalendarRequest
import com.jalrono.sdk.trains.api.core.api.service.calendar.model.FourMonthCalenderResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import kotlinx.datetime.LocalDate

interface AvailabilityCalenderService {
    /**
     * Results nest by LocalDate, then by a string key; the wrapped map itself may be null.
     */
    suspend fun getFourMonthCalender(
        request : FourMonthCalendarRequest
    ) : ResultWrapper<Map<LocalDate, Map<String, FourMonthCalenderResult>>>
}
