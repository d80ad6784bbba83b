/*
 * Registers the calendar mapper, the API service and the calendar service with Koin, each as a
 * factory, so every lookup builds a new instance. The service binding resolves the other two from
 * this module.
 */
package com.jalrono.sdk.trains.api.core.internal.service.calender.di

import com.jalrono.sdk.trains.api.core.api.service.calendar.AvailabilityCalenderService
import com.jalrono.sdk.trains.api.core.api.service.calendar.model.FourMonthCalenderResult
import com.jalrono.sdk.trains.api.core.internal.service.calender.DefaultAvailabilityCalenderService
import com.jalrono.sdk.trains.api.core.internal.service.calender.apiservice.AvailabilityCalenderApiService
import com.jalrono.sdk.trains.api.core.internal.service.calender.apiservice._AvailabilityCalenderApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.calender.mapper.FourMonthCalenderResponseToMap
import com.jalrono.sdk.trains.api.core.internal.service.calender.model.FourMonthCalendarResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

import de.jensklingenberg.ktorfit.Ktorfit

import kotlinx.datetime.LocalDate

import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun availabilityCalendarModule() = module {
    // This qualifier name must match the one the service binding uses to look up the mapper, or
    // resolution fails.
    factory<Mapper<Map<String, FourMonthCalendarResponse.DayAvailability>, Map<LocalDate, Map<String, FourMonthCalenderResult>>>>(
        named("FourMonthCalendarMapper")
    ) {
        FourMonthCalenderResponseToMap()
    }

    factory<AvailabilityCalenderApiService> {
        // Needs a Ktorfit instance registered under the name commonBackend; create builds the
        // service implementation from the provider.
        get<Ktorfit>(named("commonBackend"))
            .create(_AvailabilityCalenderApiServiceProvider())
    }

    // Because the mapper is a factory, each service gets its own mapper, so the travelClass it
    // sets is not shared with other service instances.
    factory<AvailabilityCalenderService> {
        DefaultAvailabilityCalenderService(
            apiService = get<AvailabilityCalenderApiService>(),
            mapper = get<Mapper<Map<String, FourMonthCalendarResponse.DayAvailability>, Map<LocalDate, Map<String, FourMonthCalenderResult>>>>(
                qualifier = named("FourMonthCalendarMapper")
            )
        )
    }
}
