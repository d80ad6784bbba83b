/*
 * Dagger module that supplies the SRP and banner services, each taken from the ixiAPISDK instance
 * in the graph.
 */
package com.jalrono.sdk.trains.ui.internal.features.srp.di

import com.jalrono.sdk.trains.api.core.api.service.banner.BannerService
import com.jalrono.sdk.trains.api.core.api.service.srp.SrpService
import com.jalrono.sdk.trains.api.ixiAPISDK
import dagger.Module
import dagger.Provides

/** The search-results services of the trains API. */
@Module
internal class SrpModule {
    /**
     * The providers sit in a companion object, so Dagger calls them without making a module
     * instance.
     */
    companion object {
        @Provides
        fun provideSRPService(coreSdkApi: ixiAPISDK): SrpService = coreSdkApi.getSrpService()

        @Provides
        fun provideBannerService(coreSdkApi: ixiAPISDK): BannerService = coreSdkApi.getBannerService()
    }
}
