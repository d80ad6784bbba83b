/*
 * Builds the dynamic offers objects by hand from the core API SDK. The service comes from the SDK
 * and is wrapped in a repository on a coroutine dispatcher. That repository and an analytics
 * tracker are then passed into DynamicOffersFeature. Each function takes the previous one's
 * output, so they must be called in that order, and nothing is kept between calls.
 */
package com.jalrono.ct.commons.feature.dynamicoffers.di

import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersFeature
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersRepository
import com.jalrono.ct.commons.feature.dynamicoffers.DynamicOffersRepositoryImpl
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker
import com.jalrono.ct.commons.feature.runningstatus.trainstatus.analyticstracker.AnalyticsTracker2
import com.jalrono.lib.utils.coroutines.DefaultDispatcherProvider
import com.jalrono.sdk.trains.api.core.api.service.dynamicoffers.DynamicOffersService
import com.jalrono.sdk.trains.api.ixiAPISDK
import dagger.Module
import dagger.Provides

@Module
internal abstract class DynamicOffersModule {

    companion object {
        @Provides
        fun createRepository(
            service: DynamicOffersService,
            dispatcherProvider: DefaultDispatcherProvider
        ): DynamicOffersRepository {
            // The repository gets only the provider's default dispatcher, not the provider itself.
            return DynamicOffersRepositoryImpl(service, dispatcherProvider.default())
        }

        /**
         * Returns the object from AnalyticsTracker.getInstance(), typed as AnalyticsTracker2.
         */
        @Provides
        fun provideAnalyticsTracker(): AnalyticsTracker2 = AnalyticsTracker.getInstance()

        @Provides
        fun createInteractor(
            repository: DynamicOffersRepository,
            analyticsTracker: AnalyticsTracker2,
        ) : DynamicOffersFeature {
            return DynamicOffersFeature(repository, analyticsTracker)
        }

        @Provides
        fun provideDynamicOffersService(coreApi: ixiAPISDK): DynamicOffersService {
            return coreApi.dynamicOffersService
        }
    }
}
