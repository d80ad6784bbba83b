/*
 * Wires the waitlist-trend feature into Koin: the API client and mapper come from factories, while
 * TrendsService is a single, so every lookup shares one instance holding the client and mapper
 * resolved when it was first created.
 */
package com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.di

import com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.TrendsService
import com.jalrono.sdk.trains.api.core.api.service.trendwaitlist.models.WaitListTrendResult
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.DefaultWaitListTrendsService
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.api.WaitListTrendApiService
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.api._WaitListTrendApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.mapper.WaitListTrendsResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.model.WaitListTrendResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun waitListTrendServiceModule() = module {
    // Qualified by name, so the lookup in the service definition must use the same string.
    factory<Mapper<WaitListTrendResponse, WaitListTrendResult>>(
        qualifier = named("WaitListTrendsResponseMapper"),
    ) { WaitListTrendsResponseMapper() }

    factory<WaitListTrendApiService> {
        // Needs a Ktorfit definition qualified "commonBackend" in the graph.
        get<Ktorfit>(qualifier = named("commonBackend"))
            .create<WaitListTrendApiService>(_WaitListTrendApiServiceProvider())
    }
    single<TrendsService> {
        DefaultWaitListTrendsService(
            get(),
            get(
                qualifier = named("WaitListTrendsResponseMapper"),
            ),
        )
    }
}
