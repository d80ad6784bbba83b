/*
 * Declares a single suspending check that turns an order-food eligibility request into an
 * eligibility result wrapped in ResultWrapper.
 */
package com.jalrono.sdk.trains.api.core.api.service.orderfood

import com.jalrono.sdk.trains.api.core.api.service.orderfood.model.OrderFoodEligibilityRequest
import com.jalrono.sdk.trains.api.core.api.service.orderfood.model.OrderFoodEligibilityResult
import com.jalrono.sdk.trains.api.network.api.models.ResultWrapper

interface OrderFoodService {
    /**
     * Suspends, so it must be called from a coroutine or another suspend function.
     */
    suspend fun checkFoodOrderEligibility(request: OrderFoodEligibilityRequest): ResultWrapper<OrderFoodEligibilityResult>
}
