/*
 * Registers the order-food pieces with Koin: a named mapper, an API service built from a shared
 * Ktorfit instance, and one service that combines the two.
 */
package com.jalrono.sdk.trains.api.core.internal.service.orderfood.di

import com.jalrono.sdk.trains.api.core.api.service.orderfood.OrderFoodService
import com.jalrono.sdk.trains.api.core.api.service.orderfood.model.OrderFoodEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.DefaultOrderFoodService
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.mapper.OrderFoodEligibilityMapper
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.model.OrderFoodEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.serivce.OrderFoodApiService
import com.jalrono.sdk.trains.api.core.internal.service.orderfood.serivce._OrderFoodApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun orderFoodServiceModule() = module {

    // This qualifier must match the name used in the service's lookup below, or resolution fails.
    factory<Mapper<OrderFoodEligibilityResponse, OrderFoodEligibilityResult>>(
        named("OrderFoodMapper")
    ) { OrderFoodEligibilityMapper() }

    factory<OrderFoodApiService> {
        // Needs a Ktorfit instance registered elsewhere under this name.
        get<Ktorfit>(named("commonBackend")).create(_OrderFoodApiServiceProvider())
    }

    // Declared as single, so the API service and mapper are resolved once, when this service is
    // first requested.
    single<OrderFoodService> {
        DefaultOrderFoodService(get(), get(named("OrderFoodMapper")))
    }
}
