/*
 * Koin module that wires the banner service. A Ktorfit client builds the API service, and
 * DefaultBannerService combines it with a mapper.
 */
package com.jalrono.sdk.trains.api.core.internal.service.banner.di

import com.jalrono.sdk.trains.api.core.api.service.banner.BannerService
import com.jalrono.sdk.trains.api.core.internal.service.banner.DefaultBannerService
import com.jalrono.sdk.trains.api.core.internal.service.banner.api.BannerContentApiService
import com.jalrono.sdk.trains.api.core.internal.service.banner.api._BannerContentApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.banner.mapper.BannerContentMapper
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun bannerServiceModule() = module {
    // Resolves the Ktorfit instance qualified as commonBackend, so that named binding must be
    // registered before this factory runs.
    factory<BannerContentApiService> {
        get<Ktorfit>(named("commonBackend")).create(_BannerContentApiServiceProvider())
    }

    factory {
        BannerContentMapper()
    }

    // Being a factory, each request yields a new service whose apiService and mapper come from the
    // bindings above.
    factory<BannerService> {
        DefaultBannerService(
            apiService = get(),
            mapper = get(),
        )
    }
}
