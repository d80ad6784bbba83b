/*
 * Registers the multi-train Koin bindings: named mapper factories, two API clients built from
 * differently named Ktorfit instances, and one shared DefaultAlternateTrainService assembled from
 * them. The service takes both clients by type and three mappers by qualifier, so each qualifier
 * string must match its registration or resolution fails.
 */
package com.jalrono.sdk.trains.api.core.internal.service.multitrain.di

import com.jalrono.sdk.trains.api.core.api.service.multitrain.AlternateTrainService
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.DefaultAlternateTrainService
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.api.MultiTrainApiService
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.api.SameTrainAlternateApiService
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.api._MultiTrainApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.api._SameTrainAlternateApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.mapper.AvlFareResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.mapper.MultiTrainResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.mapper.SameTrainAlternateResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.mapper.SameTrainAlternateResponseMapperV2
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun multiTrainServiceModule() = module {
    // Mappers share the Mapper type, so only the string qualifier tells these bindings apart.
    factory<Mapper<*, *>>(named("MultiTrainResponseMapper")) {
        MultiTrainResponseMapper()
    }
    factory<Mapper<*, *>>(named("SameTrainAlternateMapper")) {
        SameTrainAlternateResponseMapper()
    }
    factory<Mapper<*, *>>(named("AvlFareResponseMapper")) {
        AvlFareResponseMapper()
    }
    factory<Mapper<*, *>>(named("SameTrainAlternateMapperV2")) {
        SameTrainAlternateResponseMapperV2()
    }
    // Built from the Ktorfit instance named apiBradeVik, so the relative path resolves against
    // that instance's base URL; the alternate client uses commonBackend instead.
    factory<MultiTrainApiService> {
        get<Ktorfit>(named("apiBradeVik")).create(_MultiTrainApiServiceProvider())
    }
    factory<SameTrainAlternateApiService> {
        get<Ktorfit>(named("commonBackend")).create(_SameTrainAlternateApiServiceProvider())
    }
    // single keeps one service for the container's lifetime, holding the clients and mappers
    // resolved when it was first created.
    single<AlternateTrainService> {
        DefaultAlternateTrainService(
            apiService = get(),
            sameTrainAlternateService = get(),
            mapper = get(named("MultiTrainResponseMapper")),
            sameTrainAlternateMapper = get(named("SameTrainAlternateMapper")),
            sameTrainAlternateMapperV2 = get(named("SameTrainAlternateMapperV2"))
        )
    }
}
