/*
 * Defines the Koin bindings that assemble the insurance eligibility service. Eight response
 * mappers are registered under one shared Mapper type, told apart only by string qualifiers. Two
 * Ktorfit API clients are built from the Ktorfit instance qualified "commonBackend". A lenient
 * Json is also registered. The final factory resolves all of these and hands them to
 * DefaultInsuranceEligibilityService, so every get call runs on each request for the service.
 */
package com.jalrono.sdk.trains.api.core.internal.service.insurance.di

import com.jalrono.sdk.trains.api.core.api.service.insurance.InsuranceEligibilityService
import com.jalrono.sdk.trains.api.core.internal.service.insurance.DefaultInsuranceEligibilityService
import com.jalrono.sdk.trains.api.core.internal.service.insurance.api.InsuranceContentApiService
import com.jalrono.sdk.trains.api.core.internal.service.insurance.api.InsuranceEligibilityApiService
import com.jalrono.sdk.trains.api.core.internal.service.insurance.api._InsuranceContentApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.insurance.api._InsuranceEligibilityApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper.AssuredContentMapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper.FcfContentMapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper.FlexContentMapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper.InsuranceEligibilityResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper.InsuranceUrgencyNudgesResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.mapper.TwidPayOnFcfEligibilityMapper
import com.jalrono.sdk.trains.api.core.internal.service.insurance.model.UserOfferResponseToResultMapper
import com.jalrono.sdk.trains.api.core.internal.service.travelGuarantee.mapper.TgContentMapper
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import de.jensklingenberg.ktorfit.Ktorfit
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Each call returns a new Koin module; it resolves only when loaded alongside a module that binds
 * Ktorfit under "commonBackend".
 */
internal fun insuranceEligibilityServiceModule() = module {
    // Every mapper is bound as Mapper<*, *>, so the qualifier string is the only key. It must match the
    // lookup string further down exactly, including case, as in "TGContentMapper". A mismatch
    // fails only at resolution time, not at compile time.
    factory<Mapper<*, *>>(qualifier = named("InsuranceEligibilityMapper")) { InsuranceEligibilityResponseMapper() }

    factory<Mapper<*, *>>(qualifier = named("FlexContentMapper")) { FlexContentMapper() }

    factory<Mapper<*, *>>(qualifier = named("AssuredContentMapper")) { AssuredContentMapper() }

    factory<Mapper<*, *>>(qualifier = named("TwidPayOnFcfEligibilityMapper")) { TwidPayOnFcfEligibilityMapper() }

    factory<Mapper<*, *>> ( qualifier = named("TGContentMapper") ) { TgContentMapper() }

    factory<Mapper<*, *>>( qualifier = named("FcfContentMapper") ) { FcfContentMapper() }

    // The lookup uses the qualifier "UserOffersResponseMapper", not the class name
    // UserOfferResponseToResultMapper.
    factory<Mapper<*, *>> ( qualifier = named("UserOffersResponseMapper") ) { UserOfferResponseToResultMapper() }

    factory<Mapper<*, *>> ( qualifier = named("InsuranceUrgencyNudgesResponseMapper") ) { InsuranceUrgencyNudgesResponseMapper() }

    // The Json is unqualified, so it is resolved by type alone. With ignoreUnknownKeys, extra
    // response fields do not cause errors, and isLenient accepts relaxed JSON syntax.
    factory<Json> {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
        }
    }

    // Ktorfit creates the implementation from the generated provider. Because this is a factory,
    // each resolution creates a new client.
    factory<InsuranceEligibilityApiService> {
        get<Ktorfit>(named("commonBackend")).create(_InsuranceEligibilityApiServiceProvider())
    }

    factory<InsuranceContentApiService> {
        get<Ktorfit>(named("commonBackend")).create(_InsuranceContentApiServiceProvider())
    }

    factory<InsuranceEligibilityService> {
        val service = get<InsuranceEligibilityApiService>()
        val contentService = get<InsuranceContentApiService>()
        val json = get<Json>()
        // All mappers share one static type, so the argument position is what pairs each mapper
        // with its constructor parameter. Swapping two still compiles but wires the wrong mapper.
        DefaultInsuranceEligibilityService(service, contentService, get(qualifier = named("InsuranceEligibilityMapper")), get(qualifier = named("FlexContentMapper")), get(qualifier = named("FcfContentMapper")), get(qualifier = named("TGContentMapper")), get(qualifier = named("AssuredContentMapper")), get(qualifier = named("UserOffersResponseMapper")), get(qualifier = named("TwidPayOnFcfEligibilityMapper")), get(qualifier = named("InsuranceUrgencyNudgesResponseMapper")), json)
    }
}
