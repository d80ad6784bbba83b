/*
 * Builds the dependency graph for the network layer: one Koin module that pulls in every service
 * module plus a private module of shared networking singletons. The configuration and token
 * provider passed in are registered as singletons and feed a single HttpClient. That client backs
 * several Ktorfit instances that differ only in base URL and are told apart by named qualifiers.
 * Each singleton is created lazily, on first request, by whichever Koin container loads the
 * module.
 */
package com.jalrono.sdk.trains.api.di

import com.jalrono.sdk.trains.api.core.internal.service.arpnotify.di.arpNotifyServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.banner.di.bannerServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.calender.di.availabilityCalendarModule
import com.jalrono.sdk.trains.api.core.internal.service.dynamicoffers.di.dynamicOffersServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.di.foodOrderServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.insurance.di.insuranceEligibilityServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.irctc.di.irctcEligibilityModule
import com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.di.lastUsedPaymentModule
import com.jalrono.sdk.trains.api.core.internal.service.location.di.locationServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.logging.di.loggingServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.di.multiTrainServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.di.orderFoodServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.prebook.di.prebookServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.schedule.di.scheduleServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.searchService.autocompleter.autocompletermodule.autoCompleterModule
import com.jalrono.sdk.trains.api.core.internal.service.srp.di.srpServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.sso.di.ssoServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.di.travelGuaranteeServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.traveller.di.travellerServiceModule
import com.jalrono.sdk.trains.api.core.internal.service.trendwaitlist.di.waitListTrendServiceModule
import com.jalrono.sdk.trains.api.network.create
import com.jalrono.sdk.trains.api.network.createKtorfit
import com.jalrono.sdk.trains.api.network.api.config.NetworkConfiguration
import com.jalrono.sdk.trains.api.network.api.config.TokenProvider
import com.jalrono.sdk.trains.api.network.internal.utils.DefaultDispatcherProvider
import com.jalrono.sdk.trains.api.network.internal.utils.DispatcherProvider

import de.jensklingenberg.ktorfit.Ktorfit

import io.ktor.client.HttpClient

import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Returns a module that only aggregates others and declares nothing itself, so the arguments reach
 * services only through the network module's singletons.
 */
fun coreSdkNetworkModule(
    networkConfiguration: NetworkConfiguration,
    tokenProvider: TokenProvider
) = module {
    // Position in this list does not gate resolution: Koin resolves definitions lazily, so a
    // service module can depend on the HttpClient or a named Ktorfit regardless of where it
    // appears.
    includes(
        networkModule(networkConfiguration, tokenProvider),
        loggingServiceModule(),
        autoCompleterModule(),
        availabilityCalendarModule(),
        bannerServiceModule(),
        insuranceEligibilityServiceModule(),
        locationServiceModule(),
        multiTrainServiceModule(),
        irctcEligibilityModule(),
        orderFoodServiceModule(),
        prebookServiceModule(),
        scheduleServiceModule(),
        travellerServiceModule(),
        waitListTrendServiceModule(),
        srpServiceModule(),
        ssoServiceModule(),
        travelGuaranteeServiceModule(),
        foodOrderServiceModule(),
        dynamicOffersServiceModule(),
        arpNotifyServiceModule(),
        lastUsedPaymentModule()
    )
}

/**
 * Kept private, so these network singletons are obtained only through coreSdkNetworkModule.
 */
private fun networkModule(
    networkConfiguration: NetworkConfiguration,
    tokenProvider: TokenProvider
) = module {
    single<DispatcherProvider> { DefaultDispatcherProvider }
    single<NetworkConfiguration> { networkConfiguration }
    single<TokenProvider> { tokenProvider }
    // Built once per container from the registered configuration and token provider; every Ktorfit
    // below reuses this same client, so its settings apply to all base URLs.
    single<HttpClient> { create(get<NetworkConfiguration>(), get<TokenProvider>()) }
    // The base URL is read from the captured networkConfiguration, the same object registered
    // above, so reading it directly or through get gives the same value.
    single<Ktorfit>(named("commonBackend")) {
        createKtorfit(
            get<NetworkConfiguration>(),
            get<HttpClient>(),
            networkConfiguration.homeServerUrl
        )
    }
    single<Ktorfit>(named("jalronoTrains")) {
        createKtorfit(
            get<NetworkConfiguration>(),
            get<HttpClient>(),
            networkConfiguration.jalronoTrainsUrl
        )
    }
    single<Ktorfit>(named("bradeVikSecured")) {
        createKtorfit(
            get<NetworkConfiguration>(),
            get<HttpClient>(),
            networkConfiguration.bradeVikSecuredUrl
        )
    }

    // The qualifier string is the only link to consumers: a definition requesting Ktorfit must use
    // exactly this name, or Koin cannot find it.
    single<Ktorfit>(named("loggingApi")) {
        createKtorfit(
            get<NetworkConfiguration>(),
            get<HttpClient>(),
            networkConfiguration.commonLoggingBaseUrl,
        )
    }

    single<Ktorfit>(named("apiBradeVik")) {
        createKtorfit(
            get<NetworkConfiguration>(),
            get<HttpClient>(),
            networkConfiguration.apiBradeVikUrl
        )
    }
}
