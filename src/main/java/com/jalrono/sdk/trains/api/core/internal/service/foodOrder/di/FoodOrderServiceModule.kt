/*
 * Registers the food-order parts with Koin: two mappers under string qualifiers, the API client
 * built by Ktorfit, and the service that uses them. The mappers are told apart only by their
 * qualifiers, so the names passed to get(named(...)) for the service must match the registration
 * names exactly. The mappers and the client are factories, but the service is a single, so each of
 * them is resolved once when the service is first built, and those instances are kept.
 */
package com.jalrono.sdk.trains.api.core.internal.service.foodOrder.di

import com.jalrono.sdk.trains.api.core.api.service.foodOrder.FoodOrderService
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderDataResult
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityResult
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.DefaultFoodOrderService
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.api.FoodOrderApiService
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.api._FoodOrderApiServiceProvider
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.mapper.FoodOrderDataMapper
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.mapper.FoodOrderMapper
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model.ConfirmFoodOrderResponse
import com.jalrono.sdk.trains.api.core.internal.service.foodOrder.model.FoodOrderEligibilityResponse
import com.jalrono.sdk.trains.api.core.internal.utils.mapper.Mapper
import de.jensklingenberg.ktorfit.Ktorfit
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal fun foodOrderServiceModule(): Module {
    return module {
        factory<Mapper<FoodOrderEligibilityResponse, FoodOrderEligibilityResult>>(named("FoodOrderResponseMapper")) {
            FoodOrderMapper()
        }
        factory<Mapper<ConfirmFoodOrderResponse, ConfirmFoodOrderDataResult>>(named("FoodOrderDataMapper")) {
            FoodOrderDataMapper()
        }
        factory<FoodOrderApiService> {
            // Resolves the Ktorfit instance qualified "commonBackend". It must be defined in the
            // same Koin application, or resolving FoodOrderApiService fails at runtime.
            get<Ktorfit>(named("commonBackend")).create(_FoodOrderApiServiceProvider())
        }
        single<FoodOrderService> {
            DefaultFoodOrderService(
                apiService = get(),
                eligibilitymapper = get(named("FoodOrderResponseMapper")),
                dataMapper = get(named("FoodOrderDataMapper"))
            )
        }
    }
}
