/*
 * Supplies Dagger with the schedule service, taken from the trains API SDK instance that the graph
 * must also provide.
 */
package com.jalrono.sdk.trains.ui.internal.features.schedule.di

import com.jalrono.sdk.trains.api.core.api.service.schedule.ScheduleService
import com.jalrono.sdk.trains.api.ixiAPISDK
import dagger.Module
import dagger.Provides

/** The schedule service of the trains API. */
@Module
internal class ScheduleModule {
    companion object {
        @Provides
        fun provideScheduleService(coreSdkApi: ixiAPISDK): ScheduleService = coreSdkApi.getScheduleService()
    }
}
