/*
 * Builds the Koin module for the last used payment feature. It provides the mapper and a
 * Ktorfit-made API service as factories and combines them into one shared service. Nothing is
 * created when the module loads, because instances are built on first resolution.
 */
package com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.di

import com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.LastUsedPaymentService
import com.jalrono.sdk.trains.api.core.api.service.lastusedpayment.model.LastUsedPaymentResult
import com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.DefaultLastUsedPaymentService
import com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.apiservice.LastUsedPaymentApiService
import com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.apiservice._LastUsedPaymentApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.mapper.LastUsedPaymentMapper
import com.jalrono.sdk.trains.api.core.internal.service.lastusedpayment.model.LastUsedPaymentResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun lastUsedPaymentModule() =
    module(createdAtStart = false) {
        factory<Mapper<LastUsedPaymentResponse, LastUsedPaymentResult>>(named("LastUsedPaymentMapper")) {
            LastUsedPaymentMapper()
        }

        factory<LastUsedPaymentApiService> {
            // Resolution fails unless a Ktorfit is bound under the qualifier commonBackend, and
            // this service's requests go through that client.
            val ktorfit: Ktorfit = get(qualifier = named("commonBackend"))
            ktorfit.create(_LastUsedPaymentApiServiceProvider())
        }

        single<LastUsedPaymentService> {
            // Because the service is a single, the factory-made API service and mapper are each
            // built only once, when the service is first requested.
            DefaultLastUsedPaymentService(get(), get(qualifier = named("LastUsedPaymentMapper")))
        }
    }
