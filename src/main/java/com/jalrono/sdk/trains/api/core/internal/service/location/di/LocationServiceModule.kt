/*
 * Koin module that wires up the location service: the two mappers and the API are built anew on
 * each resolution, and the service is one shared instance assembled from them.
 */
package com.jalrono.sdk.trains.api.core.internal.service.location.di

import com.jalrono.sdk.trains.api.core.api.service.location.LocationService
import com.jalrono.sdk.trains.api.core.api.service.location.model.PincodeLocationResult
import com.jalrono.sdk.trains.api.core.api.service.location.model.StateListResult
import com.jalrono.sdk.trains.api.core.internal.service.location.DefaultLocationService
import com.jalrono.sdk.trains.api.core.internal.service.location.api.LocationApi
import com.jalrono.sdk.trains.api.core.internal.service.location.api._LocationApiProvider
import com.jalrono.sdk.trains.api.core.internal.service.location.mapper.LocationMapper
import com.jalrono.sdk.trains.api.core.internal.service.location.mapper.StateListResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.location.models.PinCodeLocationResponse
import com.jalrono.sdk.trains.api.core.internal.service.location.models.StateListResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun locationServiceModule() = module {

    // Koin keys bindings by class, so these two Mapper bindings would clash after generic type
    // erasure; the names keep them apart and must match the names that the service definition asks
    // for.
    factory<Mapper<PinCodeLocationResponse, PincodeLocationResult>>(qualifier = named("LocationMapper")) { LocationMapper() }

    factory<Mapper<StateListResponse, StateListResult>>(qualifier = named("StateListMapper")) { StateListResponseMapper() }

    // Needs a Ktorfit instance registered under "bradeVikSecured" in the same Koin application,
    // and passes _LocationApiProvider to it to build the LocationApi.
    factory<LocationApi> { get<Ktorfit>(qualifier = named("bradeVikSecured")).create(_LocationApiProvider()) }

    // As a single, the service keeps the API and mappers it resolved on first request for as long
    // as the Koin container lives.
    single<LocationService> {
        DefaultLocationService(
            get(),
            get(qualifier = named("LocationMapper")),
            get(qualifier = named("StateListMapper"))
        )
    }
}
