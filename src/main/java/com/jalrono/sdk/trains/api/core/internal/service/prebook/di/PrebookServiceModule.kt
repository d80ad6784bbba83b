package com.jalrono.sdk.trains.api.core.internal.service.prebook.di

import com.jalrono.sdk.trains.api.core.api.service.prebook.PrebookService
import com.jalrono.sdk.trains.api.core.api.service.prebook.models.PrebookResult
import com.jalrono.sdk.trains.api.core.api.service.prebook.models.SetArpReminderResult
import com.jalrono.sdk.trains.api.core.internal.service.prebook.DefaultPrebookService
import com.jalrono.sdk.trains.api.core.internal.service.prebook.api.PrebookApiService
import com.jalrono.sdk.trains.api.core.internal.service.prebook.api._PrebookApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.prebook.mapper.PrebookResponseToResultMapper
import com.jalrono.sdk.trains.api.core.internal.service.prebook.mapper.SetReminderApiMapper
import com.jalrono.sdk.trains.api.core.internal.service.prebook.model.PrebookResponse
import com.jalrono.sdk.trains.api.core.internal.service.prebook.model.SetArpReminderResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper

import de.jensklingenberg.ktorfit.Ktorfit

import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Registers the prebook dependencies with Koin. The mappers and the API service are factories, so
 * a new instance is made on each lookup. PrebookService is a single, so the instances it receives
 * on first resolution are kept for its lifetime.
 */
internal fun prebookServiceModule() = module {
    // Both mapper bindings share the erased Mapper type, so Koin tells them apart only by their
    // qualifiers. The name here must match the one used in get below, or resolution fails.
    factory<Mapper<PrebookResponse, PrebookResult>>(
        qualifier = named(name = "PrebookResponseMapper")
    ) {
        PrebookResponseToResultMapper()
    }
    factory<PrebookApiService> {
        // Resolution fails unless a Ktorfit instance is registered under the commonBackend
        // qualifier. The create call builds the implementation through _PrebookApiServiceProvider.
        get<Ktorfit>(qualifier = named(name = "commonBackend")).create<PrebookApiService>(_PrebookApiServiceProvider())
    }
    factory<Mapper<SetArpReminderResponse, SetArpReminderResult>>(
        qualifier = named(name = "SetReminderApiMapper")
    ) {
        SetReminderApiMapper()
    }
    // Pulls in the API service and both qualified mappers. The qualifier names must match the
    // registrations above exactly.
    single<PrebookService> {
        DefaultPrebookService(
            apiService = get<PrebookApiService>(),
            mapper = get<Mapper<PrebookResponse, PrebookResult>>(
                qualifier = named(name = "PrebookResponseMapper")
            ),
            arpReminderMapper = get<Mapper<SetArpReminderResponse, SetArpReminderResult>>(
                qualifier = named(name = "SetReminderApiMapper")
            )
        )
    }
}
