/*
 * Registers the schedule feature with Koin: a named mapper and an API client, both created fresh
 * on each lookup, which are resolved once into a single shared schedule service.
 */
package com.jalrono.sdk.trains.api.core.internal.service.schedule.di

import com.jalrono.sdk.trains.api.core.api.service.schedule.ScheduleService
import com.jalrono.sdk.trains.api.core.api.service.schedule.models.ScheduleResult
import com.jalrono.sdk.trains.api.core.internal.service.schedule.DefaultScheduleService
import com.jalrono.sdk.trains.api.core.internal.service.schedule.api.ScheduleApiService
import com.jalrono.sdk.trains.api.core.internal.service.schedule.api._ScheduleApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.schedule.mapper.ScheduleResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.schedule.models.ScheduleResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun scheduleServiceModule() = module {
    factory<Mapper<ScheduleResponse, ScheduleResult>>(named("ScheduleResponseMapper")) {
        ScheduleResponseMapper()
    }

    factory<ScheduleApiService> {
        // The client is built from the Ktorfit instance registered under this qualifier, so every
        // schedule request goes through that instance's configuration.
        val ktorfit = get<Ktorfit>(named("apiBradeVik"))
        ktorfit.create(_ScheduleApiServiceProvider())
    }

    // As a singleton, the service captures one mapper and one client on first use and keeps them
    // for its lifetime, even though those two are bound as factories.
    single<ScheduleService> {
        DefaultScheduleService(
            get<ScheduleApiService>(),
            get<Mapper<ScheduleResponse, ScheduleResult>>(named("ScheduleResponseMapper"))
        )
    }
}
