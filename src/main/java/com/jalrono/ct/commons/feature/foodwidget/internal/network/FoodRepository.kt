/*
 * The food widget's calls to the trains core food-order service, on the repository's dispatcher.
 */
package com.jalrono.ct.commons.feature.foodwidget.internal.network

import com.jalrono.sdk.trains.api.core.api.service.foodOrder.FoodOrderService
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderDataResult
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.ConfirmFoodOrderRequest
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.foodOrder.model.FoodOrderEligibilityResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Two suspend calls to the food-order service, each returning the service's ResultWrapper
 * unchanged: the eligibility check and the order confirmation.
 */
interface FoodRepository {
    suspend fun checkEligibility(request: FoodOrderEligibilityRequest): ResultWrapper<FoodOrderEligibilityResult>

    suspend fun confirmOrder(request: ConfirmFoodOrderRequest): ResultWrapper<ConfirmFoodOrderDataResult>
}

/**
 * dispatcherProvider is a plain CoroutineDispatcher, and both calls use it as is.
 */
class FoodRepositoryImpl(
    private val service: FoodOrderService,
    private val dispatcherProvider: CoroutineDispatcher,
) : FoodRepository {
    /**
     * The return type is inferred from the service call. withContext moves the call off the
     * caller's dispatcher, and cancelling the caller cancels it.
     */
    override suspend fun checkEligibility(request: FoodOrderEligibilityRequest) =
        withContext(dispatcherProvider) { service.checkFoodOrderEligibility(request) }

    /**
     * confirmOrder is served by fetchConfirmFoodOrderEligibilityData, with the same dispatcher
     * switch as checkEligibility.
     */
    override suspend fun confirmOrder(request: ConfirmFoodOrderRequest) =
        withContext(dispatcherProvider) { service.fetchConfirmFoodOrderEligibilityData(request) }
}
