/*
 * Builds a Koin module that wires the search result page: the response mappers, two HTTP API
 * services and the DefaultSrpService that consumes them all. Every binding is a factory, so each
 * lookup builds fresh objects; nothing is shared as a singleton. Mappers are bound under the
 * general Mapper or ParameterizedMapper types and told apart only by string qualifiers, which must
 * match exactly at every get call. Resolving SrpService pulls in the whole graph, and the mappers
 * nest: the availability and listing mappers both take a NewAlternatesResponseMapper.
 */
package com.jalrono.sdk.trains.api.core.internal.service.srp.di

import com.jalrono.sdk.trains.api.core.api.service.srp.SrpService
import com.jalrono.sdk.trains.api.core.internal.service.multitrain.api.MultiTrainApiService
import com.jalrono.sdk.trains.api.core.internal.service.searchService.SearchApiService
import com.jalrono.sdk.trains.api.core.internal.service.srp.DefaultSrpService
import com.jalrono.sdk.trains.api.core.internal.service.srp.apiservice.AlternatesApiService
import com.jalrono.sdk.trains.api.core.internal.service.srp.apiservice.SrpApiService
import com.jalrono.sdk.trains.api.core.internal.service.srp.apiservice.createAlternatesApiService
import com.jalrono.sdk.trains.api.core.internal.service.srp.apiservice.createSrpApiService
import com.jalrono.sdk.trains.api.core.internal.service.srp.mapper.AlternatesResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.srp.mapper.AvailabilityResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.srp.mapper.NewAlternatesResponseMapper
import com.jalrono.sdk.trains.api.core.internal.service.srp.mapper.TrainListingResponseMapper
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.ParameterizedMapper

import de.jensklingenberg.ktorfit.Ktorfit

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Dependency injection module for SRP (Search Result Page) service and related components
 * This module provides dependencies for fetching and managing train listings including:
 * - SRP listing service
 * - Train alternates
 * - Availability checks
 */
fun srpServiceModule(): Module {
    // Declaration order inside the block does not matter, because Koin resolves each get lazily
    // when the factory runs.
    return module {

        /**
         * Provides AlternatesResponseMapper instance for mapping responses to Alternates model.
         * Handles the parsing of alternative train options.
         */
        factory<Mapper<*, *>>(named("AlternatesResponseMapper")) {
            AlternatesResponseMapper()
        }

        factory<Mapper<*, *>>(named("NewAlternatesResponseMapper")) {
            NewAlternatesResponseMapper()
        }

        factory<Mapper<*, *>>(named("AvailabilityResponseMapper")) {
            // Each AvailabilityResponseMapper receives its own new NewAlternatesResponseMapper,
            // because that binding is a factory.
            AvailabilityResponseMapper(get(named("NewAlternatesResponseMapper")))
        }

        /**
         * Provides TrainListingResponseMapper to convert API responses to TrainListingResponse objects.
         * Maps SRP API responses to domain objects.
         */
        factory<ParameterizedMapper<*, *, *>>(named("TrainListingResponseMapper")) {
            // The two mappers are passed by position, old then new, and both are bound as Mapper<*, *>,
            // so swapping the qualifier names would still compile but feed the wrong mapper.
            TrainListingResponseMapper(get(named("AlternatesResponseMapper")),get(named("NewAlternatesResponseMapper")))
        }


        factory<AlternatesApiService> {
            // Built from the Ktorfit instance registered as apiBradeVik, so its base URL and
            // client settings come from that binding, not the one SrpApiService uses.
            get<Ktorfit>(named("apiBradeVik")).createAlternatesApiService()
        }

        factory<SrpApiService> {
            // Uses the Ktorfit instance qualified commonBackend, which is separate from the one
            // used for alternates.
            get<Ktorfit>(named("commonBackend")).createSrpApiService()
        }

        /**
         * Provides the SrpService implementation
         */
        factory<SrpService> {
            // SearchApiService, MultiTrainApiService and MultiTrainResponseMapper are not declared
            // in this module, so the Koin application must also load modules that declare them, or
            // get throws when SrpService is resolved.
            DefaultSrpService(
                alternatesApiService = get<AlternatesApiService>(),
                apiService = get<SrpApiService>(),
                dateSliderApiService = get<SearchApiService>(named("SearchApiService")),
                multiTrainApiService = get<MultiTrainApiService>(),
                mapper = get(named("TrainListingResponseMapper")),
                availabilityMapper = get(named("AvailabilityResponseMapper")),
                alternatesMapper = get(named("AlternatesResponseMapper")),
                multiTrainMapper = get(named("MultiTrainResponseMapper"))
            )
        }
    }
}
