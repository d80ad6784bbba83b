/*
 * Builds the food-order network layer: provideFoodOrderService gets a FoodOrderService from an
 * ixiAPISDK, and createFoodRepository wraps that service in a FoodRepositoryImpl.
 */
package com.jalrono.ct.commons.feature.foodwidget.di

import com.jalrono.ct.commons.feature.foodwidget.internal.network.FoodRepository
import com.jalrono.ct.commons.feature.foodwidget.internal.network.FoodRepositoryImpl
import com.jalrono.lib.utils.coroutines.DefaultDispatcherProvider
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.FoodOrderService
import com.jalrono.sdk.trains.api.ixiAPISDK
import dagger.Module
import dagger.Provides

@Module
class FoodNetworkModule {
    @Provides
    fun createFoodRepository(
        service: FoodOrderService,
        dispatcherProvider: DefaultDispatcherProvider
    ): FoodRepository {
        // The repository gets only the IO dispatcher taken from the provider, not the whole
        // provider, so its work runs on that dispatcher.
        return FoodRepositoryImpl(
            service,
            dispatcherProvider = dispatcherProvider.io()
        )
    }

    @Provides
    fun provideFoodOrderService(coreApi: ixiAPISDK): FoodOrderService {
        return coreApi.getPrebookFoodOrderService()
    }
}
