/*
 * Registers the IRCTC service graph with Koin: two mappers under string qualifiers, the
 * Ktorfit-backed api service, and the service itself. The service is a single, while its
 * dependencies are factories. Each lookup of a dependency builds a new instance, but the service
 * is built once and keeps the instances it received.
 */
package com.jalrono.sdk.trains.api.core.internal.service.irctc.di

import com.jalrono.sdk.trains.api.core.api.service.irctc.IrctcEligibilityService
import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcEligibilityResult
import com.jalrono.sdk.trains.api.core.api.service.irctc.model.IrctcUpdateIdResult
import com.jalrono.sdk.trains.api.core.internal.service.irctc.DefaultIrctcEligibilityService
import com.jalrono.sdk.trains.api.core.internal.service.irctc.api.IrctcEligibilityApiService
import com.jalrono.sdk.trains.api.core.internal.service.irctc.api._IrctcEligibilityApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.irctc.mapper.IrctcUpdateIdMapper
import com.jalrono.sdk.trains.api.core.internal.service.irctc.mapper.IrctcrResponseResultMapper
import com.jalrono.sdk.trains.api.core.internal.service.irctc.model.IrctcEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.irctc.model.IrctcUpdateIdResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.qualifier.named
import org.koin.dsl.module

fun irctcEligibilityModule() = module {

    // Koin keys definitions by the erased Mapper class, so only the qualifier tells the two
    // mappers apart. The names must match the ones passed to get below.
    factory<Mapper<IrctcUpdateIdResponse, IrctcUpdateIdResult>>(qualifier = named("IrctcUpdateIdMapper")) {
        IrctcUpdateIdMapper()
    }

    factory<Mapper<IrctcEligibilityResponse, IrctcEligibilityResult>>(qualifier = named("IrctcrResponseResultMapper")) {
        IrctcrResponseResultMapper()
    }

    factory<IrctcEligibilityApiService> {
        // Resolution fails at runtime unless a Ktorfit is registered under the commonBackend
        // qualifier.
        get<Ktorfit>(qualifier = named("commonBackend")).create(_IrctcEligibilityApiServiceProvider())
    }

    single<IrctcEligibilityService> {
        // Arguments are positional and follow the constructor order: the api service first, then
        // the eligibility mapper, then the update-id mapper.
        DefaultIrctcEligibilityService(
            get(),
            get(qualifier = named("IrctcrResponseResultMapper")),
            get(qualifier = named("IrctcUpdateIdMapper")),
        )
    }
}
