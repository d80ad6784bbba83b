/*
 * Registers the Koin bindings for the travel guarantee feature: three Ktorfit-generated API
 * clients, a voucher response mapper and the service that uses them. The clients and the mapper
 * are factories, so each lookup builds a fresh instance, while the service is a single that is
 * built once from them in a fixed argument order.
 */
package com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.di

import com.jalrono.sdk.trains.api.core.api.service.travelGuarantee.TravelGuaranteeService
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.DefaultTravelGuaranteeService
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice.TravelGuaranteeClaimApiService
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice.TravelGuaranteeClaimApiServiceCT
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice.TravelGuaranteeOffersApiService
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice._TravelGuaranteeClaimApiServiceCTProvider
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice._TravelGuaranteeClaimApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.apiservice._TravelGuaranteeOffersApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.mapper.UserVoucherResponseToResultMapper
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

import de.jensklingenberg.ktorfit.Ktorfit

import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun travelGuaranteeServiceModule() = module {
    // The offers client and the CT claim client both come from the Ktorfit instance named
    // commonBackend, and the generated _Provider classes supply their implementations.
    factory<TravelGuaranteeOffersApiService> {
        get<Ktorfit>(named("commonBackend")).create(_TravelGuaranteeOffersApiServiceProvider())
    }

    factory<TravelGuaranteeClaimApiServiceCT> {
        get<Ktorfit>(named("commonBackend")).create(_TravelGuaranteeClaimApiServiceCTProvider())
    }

    // This claim client uses the jalronoTrains Ktorfit instance, so the two claim interfaces reach
    // different backends.
    factory<TravelGuaranteeClaimApiService> {
        get<Ktorfit>(named("jalronoTrains")).create(_TravelGuaranteeClaimApiServiceProvider())
    }

    factory<Mapper<*, *>>(qualifier = named("UserVoucherResponseMapper")) {
        UserVoucherResponseToResultMapper()
    }

    single<TravelGuaranteeService> {
        // Arguments are positional: offers client, CT claim client, claim client, offers mapper,
        // then voucher mapper. UserOffersResponseMapper is looked up by name but not declared in
        // this module, so resolving the service fails unless another loaded module provides it.
        DefaultTravelGuaranteeService(
            get<TravelGuaranteeOffersApiService>(),
            get<TravelGuaranteeClaimApiServiceCT>(),
            get<TravelGuaranteeClaimApiService>(),
            get(named("UserOffersResponseMapper")),
            get(named("UserVoucherResponseMapper"))
        )
    }
}
